/*
 * Keeps string values keyed by an area and a property name, plus an ordered list of known property
 * names. setProperty registers the name and stores the value under "area:property"; removeProperty
 * finds keys by the text after the last colon and drops them along with the name. Every public
 * method synchronizes on the instance.
 */
package com.sellenia.data;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/** AreaProperties can be used to store property data that is relevant
 *  for specific areas. The class only stores area properties, it doesn't
 *  interpret them in any way.
 */
public class AreaProperties
{
	/**
	 * Property names in order of first registration, with no duplicates.
	 */
	private List properties = new LinkedList();
	private Map values = new HashMap();
	
	private String valueKey(String area, String property)
	{
		return area + ":" + property;
	}
	
	/**
	 * Takes the text after the last colon, so "hall:2:color" gives "color"; area names may contain
	 * colons.
	 */
	private String propertyFromKey(String key)
	{
		return key.substring( key.lastIndexOf(':') + 1);
	}
	
	public synchronized void addProperty(String propertyName)
	{
		if ( !properties.contains(propertyName) )
			properties.add(propertyName);
	}
	
	public synchronized Iterator getProperties()
	{
		// Iterates over a copy, so callers can walk it while others add or remove names.
		return new LinkedList(properties).iterator();
	}
	
	public synchronized void setProperty(			String area, 
			String property, String value)
	{
		addProperty(property);
		values.put(valueKey(area, property), value);
	}
	
	public synchronized String getProperty(String area, String property)
	{
		String value = (String) values.get(valueKey(area, property));
		// A missing value reads as the empty string, never null.
		return value != null ? value : "";
	}
	
	public synchronized void removeProperty(String property)
	{
		// Keys are gathered first and removed afterwards, because removing from the map while
		// iterating its key set would throw.
		List toBeRemoved = new LinkedList();
		Iterator keys = values.keySet().iterator();
		while (keys.hasNext())
		{
			String key = (String) keys.next();
			if (propertyFromKey(key).equals(property)) toBeRemoved.add(key);
		}
		Iterator removeKeys = toBeRemoved.iterator();
		while ( removeKeys.hasNext() )
		{
			values.remove( removeKeys.next() );
		}
		properties.remove(property);
	}
	
	public synchronized String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("AreaProperties with keys: \n");
		Iterator propIter = properties.iterator();
		while (propIter.hasNext())
		{
			String key = (String) propIter.next();
			buffer.append(key + " ");
		}
		buffer.append("\n");
		Iterator valueKeys = values.keySet().iterator();
		while (valueKeys.hasNext())
		{
			String key = (String) valueKeys.next();
			String val = (String) values.get(key);
			buffer.append(key + " = " + val + "\n");
		}
		return buffer.toString();
	}
}
