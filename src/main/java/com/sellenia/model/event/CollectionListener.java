/*
 * One callback per kind of collection change, each receiving a CollectionEvent that names the
 * collection and the affected elements.
 */
package com.sellenia.model.event;

import java.util.EventListener;

/**
 * Observer for the {@link CollectionEvent} class.
 */
public interface CollectionListener extends EventListener {

	void collectionChanged( CollectionEvent e );

	void elementsAdded( CollectionEvent e );

	void elementsRemoved( CollectionEvent e );

	void elementsRetained( CollectionEvent e );

	void elementsChanged( CollectionEvent e );

	void cleared( CollectionEvent e );
}
