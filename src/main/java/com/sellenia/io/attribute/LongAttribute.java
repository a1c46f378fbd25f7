/*
 * Decodes a stored number into a Long; a Double is truncated, so 3.9 becomes 3, and a null from
 * toNumber leaves the value null.
 */
package com.sellenia.io.attribute;

import com.sellenia.io.Attribute;
import com.sellenia.io.NodeLoader;
import com.sellenia.io.NodeParseError;

import java.lang.reflect.Field;

/**
 * A long.
 */
public class LongAttribute extends Attribute {

    public LongAttribute(Field field) {
        super(field);
    }

    public Object decode(Object owner, Object text, NodeLoader loader) throws NodeParseError {
        Number n = toNumber(text);
        return n == null ? null : Long.valueOf(n.longValue());
    }
}
