package com.sellenia.util.property;

import java.util.Map;

/**
 * Looks up named properties of objects.
 */
public interface PropertyResolver {

    /** The value of one property of obj, or null when obj has none. */
    public String getProperty(Object propertyKey, Object obj);

    /** All properties of obj, or null when it has none. */
    public Map getProperties(Object obj);
}
