package com.sellenia.io.attribute;

import java.util.Collection;

/**
 * Creates the collection that a collection attribute fills.
 */
public interface CollectionFactory {

    public Collection createCollection(Object owner);
}
