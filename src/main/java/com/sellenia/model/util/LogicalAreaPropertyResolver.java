package com.sellenia.model.util;

import com.sellenia.model.LogicalArea;
import com.sellenia.util.property.PropertyResolver;

import java.util.Map;
import java.util.Properties;

/**
 * Implementation of PropertyResolver that resolves properties from
 * LogicalArea objects. The name of the LogicalArea can be resolved
 * by using the property name "Name" and other property values from
 * the LogicalArea properties.
 */
public class LogicalAreaPropertyResolver implements PropertyResolver {

	/*
	 * @see com.sellenia.util.property.PropertyResolver#getProperty(java.lang.Object, java.lang.Object)
	 */
	public String getProperty(Object propertyKey,
			                  Object obj) {
		// Any other object or key type returns null.
		if (obj instanceof LogicalArea) {
			if (propertyKey instanceof String) {
				LogicalArea area = (LogicalArea) obj;
				String key = (String) propertyKey;
				// "name" is matched case-insensitively, so a stored property called "name" cannot
				// be reached through this method.
				if (key.equalsIgnoreCase("name")) {
					return area.getName();
				}
				else {
					return area.getProperties().getValue(key);
				}
			}
		}
		return null;
	}

	/*
	 * @see com.sellenia.util.property.PropertyResolver#getProperties(java.lang.Object)
	 */
	public Map getProperties(Object obj) {
		if (!(obj instanceof LogicalArea)) {
			return null;
		}
		LogicalArea area = (LogicalArea) obj;
		Properties props = area.getProperties().convertToJavaUtilProperties();
		// This entry replaces any stored property with the exact key "Name".
		props.put("Name", area.getName());
		return props;
	}

}
