package com.sellenia.model;

import java.util.Iterator;
import java.util.List;

/**
 * Store of String keys and values. Invalid keys or values are ignored silently rather than
 * rejected, and getValue returns null for a missing key. Key order from getKeyList and keyIterator
 * is undefined. getKeyList returns a detached list, while keyIterator is a live view that throws
 * on remove. The filters read values through convertToJavaUtilProperties.
 */
public interface Properties {
    /**
     * Sets a property with given key and value strings.
     * If a property with the key given already exists, it is replaced with the new property.
     * Both key and value must be non-null to add a new property.
     * Object given as a key must be an instance of String.
     * Object given as a value must be an instance of String.
     * If a key or a value is not valid, the command has no effect.
     * @param key the key
     * @param value the value
     */
    public void setProperty(String key,String value);
    
    /**
     * Removes the property with the given key string.
     * Object given as a key must be an instance of String.
     * If a key is not valid, or it does not exist, the command has no effect.
     * @param key the key
     */
    public void removeProperty(String key);
    
    /**
     * Returns the property of a value with the given key.
     * Null is returned, if no such property is found.
     * @param key the key of the property
     * @return the value of the property; null if no such property is found
     */
    public String getValue(String key);
    
    /**
     * Clears all properties
     */
    public void clear();
    
    /**
     * Used for obtaining all keys in some sort of order, even this has no actual
     * connection to the sorting of the keys in the ListMap.
     * Returned order may have nothing to do with the actual sorting of keys.
     * Note that the list is a new list, changes in this list are not reflected
     * in the properties.
     * 
     * @return list of all keys in this Properties
     */
    public List getKeyList();

    /** 
     * Used for iterating the keys in some sort of order, even this has no actual
     * connection to the sorting of the keys in the ListMap.
     * <p>Iteration order may have nothing to do with the actual sorting of keys.
     * <p>Note that the returned iterator is just a view of the properties. If
     * properties are modified during iteration, the iterator may or may not reflect
     * the modified properties. Creating a new iterator might solve the problem.
     * <p> The iterator does not support remove and throws
     * <code>UnsupportedOperationException</code>.
     * 
     * @return iterator of keys of this ListMap
     */
    public Iterator keyIterator();

    /** 
     * Converts properties to java.util.Properties
     */
    public java.util.Properties convertToJavaUtilProperties();

    
}
