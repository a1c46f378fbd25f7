package com.sellenia.io.attribute;

import com.sellenia.io.Attribute;
import com.sellenia.io.NodeLoader;
import com.sellenia.io.NodeParseError;

import java.lang.reflect.Field;

/**
 * A reference to a unique node, read completely before it is set (it may be a hash key).
 */
public class NodeReference extends Attribute {

    public NodeReference(Field field) {
        super(field);
    }

    public Object decode(Object owner, Object text, NodeLoader loader) throws NodeParseError {
        if (text == null) {
            return null;
        }
        if (text instanceof com.sellenia.document.NodeID) {
            return loader.resolve((com.sellenia.document.NodeID) text, true);
        }
        throw wrongValue(text);
    }
}
