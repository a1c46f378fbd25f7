package com.sellenia.model.util;

import com.sellenia.model.ModelNode;
import com.sellenia.util.property.PropertyResolver;

import java.util.Map;
import java.util.Properties;

/**
 * Implementation of PropertyResolver that resolves properties from
 * ModelNode objects. The name of the ModelNode can be resolved
 * by using the property name "Name" and other property values from
 * the ModelNode properties.
 */
public class ModelNodePropertyResolver implements PropertyResolver {

	/*
	 * @see com.sellenia.util.property.PropertyResolver#getProperty(java.lang.Object, java.lang.Object)
	 */
	public String getProperty(Object propertyKey,
			                  Object obj) {
		// Any other object or key type returns null.
		if (obj instanceof ModelNode && propertyKey instanceof String) {
			ModelNode modelNode = (ModelNode) obj;
			String key = (String) propertyKey;
			// "name" is matched case-insensitively, so a stored property called "name" cannot be
			// reached through this method.
			if (key.equalsIgnoreCase("name")) {
				return modelNode.getName();
			}
			else {
				return modelNode.getProperties().getValue(key);
			}
		}
		return null;
	}

	/*
	 * @see com.sellenia.util.property.PropertyResolver#getProperties(java.lang.Object)
	 */
	public Map getProperties(Object obj) {
		if (!(obj instanceof ModelNode)) {
			return null;
		}
		ModelNode modelNode = (ModelNode) obj;
		Properties props = modelNode.getProperties().convertToJavaUtilProperties();
		// This entry replaces any stored property with the exact key "Name".
		props.put("Name", modelNode.getName());
		return props;
	}

}
