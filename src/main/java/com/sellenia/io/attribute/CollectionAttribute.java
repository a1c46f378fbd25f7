/*
 * Decodes a stored list into a collection for the owner. Each item goes through the element
 * attribute's own decode, so an item gets the element's conversion, whether a number, reference or
 * embedded node. A null from toList leaves the whole value null.
 */
package com.sellenia.io.attribute;

import com.sellenia.io.Attribute;
import com.sellenia.io.NodeLoader;
import com.sellenia.io.NodeParseError;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * A collection of values stored inside the owner, each decoded with the element attribute.
 */
public class CollectionAttribute extends Attribute {

    private Attribute element;
    private CollectionFactory factory;

    public CollectionAttribute(Field field, Attribute element, CollectionFactory factory) {
        super(field);
        this.element = element;
        this.factory = factory;
    }

    public Object decode(Object owner, Object text, NodeLoader loader) throws NodeParseError {
        List list = toList(text);
        if (list == null) {
            return null;
        }
        // Without a factory a LinkedList is filled; with one, the factory picks the collection for
        // this owner. Items are added in stored order, so an ordered collection keeps the file's
        // order.
        Collection c = factory == null ? new LinkedList() : factory.createCollection(owner);
        for (int i = 0; i < list.size(); i++) {
            c.add(element.decode(owner, list.get(i), loader));
        }
        return c;
    }
}
