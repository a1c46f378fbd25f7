/*
 * Wraps an arbitrary object, possibly null, and uses Commons Lang ObjectUtils for null-safe
 * equality and hashing.
 */
package com.sellenia.knowledgebase.value;

import com.sellenia.knowledgebase.Value;

import org.apache.commons.lang.ObjectUtils;

/**
 * Any object, equal when the objects are.
 */
public class ObjectValue extends Value {

    private Object object;

    ObjectValue() {
    }

    public ObjectValue(Object object) {
        this.object = object;
    }

    public Value createCopy() {
        // The copy shares the same object, so mutating that object shows through both values.
        return new ObjectValue(object);
    }

    public boolean equals(Object o) {
        return o instanceof ObjectValue && ObjectUtils.equals(object, ((ObjectValue) o).object);
    }

    public int hashCode() {
        return ObjectUtils.hashCode(object);
    }

    public String toString() {
        return String.valueOf(object);
    }
}
