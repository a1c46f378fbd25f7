package com.sellenia.io.attribute;

import com.sellenia.document.NodeID;
import com.sellenia.io.Attribute;
import com.sellenia.io.NodeLoader;
import com.sellenia.io.NodeParseError;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * A reference to a unique node of the given type, set as the node is, without waiting for
 * its attributes (so nodes may refer to each other).
 */
public class LazyNodeReference extends Attribute {

    private Class type;

    public LazyNodeReference(Field field, Class type) {
        super(field);
        this.type = type;
    }

    public LazyNodeReference(String name, Method setter, Method getter, Class type) {
        super(name, setter, getter);
        this.type = type;
    }

    public Object decode(Object owner, Object text, NodeLoader loader) throws NodeParseError {
        if (text == null) {
            return null;
        }
        if (!(text instanceof NodeID)) {
            throw wrongValue(text);
        }
        Object node = loader.resolve((NodeID) text, false);
        if (!type.isInstance(node)) {
            throw new NodeParseError(text + " is not a " + type.getName());
        }
        return node;
    }
}
