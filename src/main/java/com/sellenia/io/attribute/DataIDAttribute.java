/*
 * Accepts only a DataID, which the text reader makes from a #ID value, or null, and returns it as
 * is, so the owner keeps the blob's id rather than its bytes; anything else fails through
 * wrongValue.
 */
package com.sellenia.io.attribute;

import com.sellenia.io.Attribute;
import com.sellenia.io.NodeLoader;
import com.sellenia.io.NodeParseError;

import java.lang.reflect.Field;

/**
 * The DataID of a blob stored beside the nodes.
 */
public class DataIDAttribute extends Attribute {

    public DataIDAttribute(Field field) {
        super(field);
    }

    public Object decode(Object owner, Object text, NodeLoader loader) throws NodeParseError {
        if (text == null || text instanceof com.sellenia.document.DataID) {
            return text;
        }
        throw wrongValue(text);
    }
}
