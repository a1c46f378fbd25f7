/*
 * Decodes a stored list of numbers into an int array of the same length, keeping the stored order.
 */
package com.sellenia.io.attribute;

import com.sellenia.io.Attribute;
import com.sellenia.io.NodeLoader;
import com.sellenia.io.NodeParseError;

import java.lang.reflect.Field;

/**
 * An int array.
 */
public class IntArrayAttribute extends Attribute {

    public IntArrayAttribute(Field field) {
        super(field);
    }

    public Object decode(Object owner, Object text, NodeLoader loader) throws NodeParseError {
        java.util.List list = toList(text);
        if (list == null) {
            return null;
        }
        int[] values = new int[list.size()];
        for (int i = 0; i < values.length; i++) {
            // intValue truncates a Double and keeps only the low 32 bits of a Long, so 2.9 becomes
            // 2 and 4294967297 becomes 1.
            values[i] = toNumber(list.get(i)).intValue();
        }
        return values;
    }
}
