/*
 * Decodes a list of @ID references into a collection of unique nodes. Each node is resolved
 * without being completed, so two nodes may hold each other in such collections without the reader
 * recursing.
 */
package com.sellenia.io.attribute;

import com.sellenia.document.NodeID;
import com.sellenia.io.Attribute;
import com.sellenia.io.NodeLoader;
import com.sellenia.io.NodeParseError;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * A collection of references to unique nodes, each set as the node is.
 */
public class LazyReferenceCollection extends Attribute {

    private CollectionFactory factory;

    /**
     * @param type the interface of the collection
     */
    public LazyReferenceCollection(Field field, CollectionFactory factory, Class type) {
        super(field);
        this.factory = factory;
    }

    public LazyReferenceCollection(String name, Method setter, Method getter, CollectionFactory factory, Class type) {
        super(name, setter, getter);
        this.factory = factory;
    }

    public Object decode(Object owner, Object text, NodeLoader loader) throws NodeParseError {
        List list = toList(text);
        if (list == null) {
            return null;
        }
        // Without a factory a LinkedList is filled; with one, the factory picks the collection for
        // this owner.
        Collection c = factory == null ? new LinkedList() : factory.createCollection(owner);
        for (int i = 0; i < list.size(); i++) {
            // Every item must be a NodeID. A null or an embedded node in the list stops the read,
            // whereas the single lazy reference accepts null.
            if (!(list.get(i) instanceof NodeID)) {
                throw wrongValue(list.get(i));
            }
            // resolve with false returns the instance made in the reader's creation phase, which
            // may not be filled yet. Its attributes are set later in the same read, so code run
            // during this decode would see their initial values.
            c.add(loader.resolve((NodeID) list.get(i), false));
        }
        return c;
    }
}
