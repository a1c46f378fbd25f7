package com.sellenia.model.imp;

import com.sellenia.model.Properties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implementation of the Properties interface.
 */
public class PropertiesImp implements Properties
{
    /**
     * keyList keeps the order in which keys were first set and properties holds the values; both
     * must change together.
     */
    private List keyList = new ArrayList();
    private Map properties = new HashMap();

    /**
     * Set property
     * @param key the name of the property.
     * @param value the value of the property.
     */
    public void setProperty(String key, String value) {
        // Overwriting an existing key keeps its original position in keyList.
        if (!properties.containsKey(key)) {
            keyList.add(key);
        }
        properties.put(key, value);
    }

    /**
     * Removes the property defined by given key.
     */
    public void removeProperty(String key) {
        properties.remove(key);
        keyList.remove(key);
    }

    /**
     * Removes all properties.
     */
    public void clear() {
        keyList.clear();
        properties.clear();
    }

    /**
     * @param key The name of the property.
     * @return The value or null if doesn't exist.
     */
    public String getValue(String key) {
        Object val = properties.get(key);
        return (val != null) ? val.toString() : null;
    }

    /**
     * @return Returns an iterator of keys in declaration order.
     */
    public Iterator keyIterator() {
        return keyList.iterator();
    }

    /**
     * Returns the list of the property keys coded in strings.
     * List is unmodifiable.
     */
    public List getKeyList() {
        return Collections.unmodifiableList(keyList);
    }

    /**
     * Creates a copy implementation of the java.util.Properties object
     * from this Properties object.
     * @return the Java 'Properties' with content of this object.
     */
    public java.util.Properties convertToJavaUtilProperties()
    {
        java.util.Properties props2 = new java.util.Properties();
        for (Iterator i = keyIterator(); i.hasNext(); ) {
            Object key = i.next();
            // java.util.Properties rejects null values, so a key stored with a null value makes
            // this put throw NullPointerException.
            props2.put(key, getValue((String) key));
        }
        return props2;
    }
}
