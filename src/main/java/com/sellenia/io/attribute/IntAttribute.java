/*
 * Decodes a stored number into an Integer, for either a field or a setter and getter pair; when
 * toNumber gives null, the value stays null.
 */
package com.sellenia.io.attribute;

import com.sellenia.io.Attribute;
import com.sellenia.io.NodeLoader;
import com.sellenia.io.NodeParseError;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * An int.
 */
public class IntAttribute extends Attribute {

    public IntAttribute(Field field) {
        super(field);
    }

    public IntAttribute(String name, Method setter, Method getter) {
        super(name, setter, getter);
    }

    public Object decode(Object owner, Object text, NodeLoader loader) throws NodeParseError {
        Number n = toNumber(text);
        // intValue drops the fraction, so a stored 7.8 is set as 7.
        return n == null ? null : Integer.valueOf(n.intValue());
    }
}
