/*
 * Decodes a stored list of embedded nodes into an array made by the factory, which fixes the
 * element type. Each entry is created and filled at once through the loader's embedded call, so it
 * also joins the document's object list.
 */
package com.sellenia.io.attribute;

import com.sellenia.io.Attribute;
import com.sellenia.io.NodeLoader;
import com.sellenia.io.NodeParseError;
import com.sellenia.io.NodeText;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.List;

/**
 * An array of nodes stored inside the owner.
 */
public class NodeArrayAttribute extends Attribute {

    /** Creates an array of the element type. */
    public interface ArrayFactory {
        public Object createArray(int length);
    }

    private ArrayFactory factory;

    public NodeArrayAttribute(Field field, ArrayFactory factory) {
        super(field);
        this.factory = factory;
    }

    public Object decode(Object owner, Object text, NodeLoader loader) throws NodeParseError {
        List list = toList(text);
        if (list == null) {
            return null;
        }
        // The factory is required here. The array has the list's length; a null item leaves a null
        // slot, while a reference or any other value stops the read.
        Object array = factory.createArray(list.size());
        for (int i = 0; i < list.size(); i++) {
            Object e = list.get(i);
            if (e != null && !(e instanceof NodeText)) {
                throw wrongValue(e);
            }
            Array.set(array, i, e == null ? null : loader.embedded((NodeText) e));
        }
        return array;
    }
}
