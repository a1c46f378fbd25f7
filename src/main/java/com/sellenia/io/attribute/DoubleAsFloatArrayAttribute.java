/*
 * Decodes a stored list of numbers into a double array of the same length and order.
 */
package com.sellenia.io.attribute;

import com.sellenia.io.Attribute;
import com.sellenia.io.NodeLoader;
import com.sellenia.io.NodeParseError;

import java.lang.reflect.Field;

/**
 * A double array stored at float precision.
 */
public class DoubleAsFloatArrayAttribute extends Attribute {

    public DoubleAsFloatArrayAttribute(Field field) {
        super(field);
    }

    public Object decode(Object owner, Object text, NodeLoader loader) throws NodeParseError {
        java.util.List list = toList(text);
        if (list == null) {
            return null;
        }
        double[] values = new double[list.size()];
        for (int i = 0; i < values.length; i++) {
            // Each number is narrowed through floatValue and then widened back to double, so a
            // stored 0.1 comes back as 0.10000000149011612, keeping float precision rather than
            // the stored digits.
            values[i] = toNumber(list.get(i)).floatValue();
        }
        return values;
    }
}
