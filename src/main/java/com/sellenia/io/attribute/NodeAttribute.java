/*
 * Decodes one node that may be stored inline or by reference. An embedded TYPE { } body is created
 * and filled on the spot. An @ID is resolved with completion, so the owner receives a unique node
 * whose attributes are already set, unless that node is itself still being filled further up the
 * call chain.
 */
package com.sellenia.io.attribute;

import com.sellenia.io.Attribute;
import com.sellenia.io.NodeLoader;
import com.sellenia.io.NodeParseError;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * A node stored inside its owner.
 */
public class NodeAttribute extends Attribute {

    public NodeAttribute(Field field) {
        super(field);
    }

    public NodeAttribute(String name, Method setter, Method getter) {
        super(name, setter, getter);
    }

    public Object decode(Object owner, Object text, NodeLoader loader) throws NodeParseError {
        if (text instanceof com.sellenia.io.NodeText) {
            return loader.embedded((com.sellenia.io.NodeText) text);
        }
        if (text instanceof com.sellenia.document.NodeID) {
            return loader.resolve((com.sellenia.document.NodeID) text, true);
        }
        if (text == null) {
            return null;
        }
        throw wrongValue(text);
    }
}
