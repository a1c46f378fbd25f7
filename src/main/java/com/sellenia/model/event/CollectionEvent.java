/*
 * Carries the changed collection and the affected elements alongside the event source.
 */
package com.sellenia.model.event;

import java.util.Collection;
import java.util.Collections;
import java.util.EventObject;

/**
 * Event submitted from a changing collection.
 */
public class CollectionEvent extends EventObject {
	private Object collection;
	private Collection elements;

	public CollectionEvent( Object source, Object collection, Collection elements ) {
		super( source );
		this.collection = collection;
		this.elements = elements;
	}

	/**
	 * getElements then returns an empty immutable list rather than null.
	 */
	public CollectionEvent( Object source, Object collection ) {
		super( source );
		this.collection = collection;
		this.elements = Collections.EMPTY_LIST;
	}

	public Collection getElements() {
		return elements;
	}

	public Object getCollection() {
		return collection;
	}
}
