/*
 * Decodes a stored boolean. The parser already yields a Boolean or null for this value, so decode
 * returns it unchanged; any other value, such as a number or string, is rejected with the error
 * wrongValue builds.
 */
package com.sellenia.io.attribute;

import com.sellenia.io.Attribute;
import com.sellenia.io.NodeLoader;
import com.sellenia.io.NodeParseError;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * A boolean.
 */
public class BooleanAttribute extends Attribute {

    public BooleanAttribute(Field field) {
        super(field);
    }

    public BooleanAttribute(String name, Method setter, Method getter) {
        super(name, setter, getter);
    }

    public Object decode(Object owner, Object text, NodeLoader loader) throws NodeParseError {
        if (text == null || text instanceof Boolean) {
            return text;
        }
        throw wrongValue(text);
    }
}
