/*
 * Bridges collection events into tree events: the listener built at construction turns additions,
 * removals and element changes into the matching fire* calls of CollectionVirtualTreeNode, with
 * the event's collection as the tree parent. getCollectionListener exposes it, and subclasses may
 * override the elementsAdded and elementsRemoved hooks.
 */
package com.sellenia.model.event;

import java.util.Collection;

public abstract class CollectionListeningVirtualTreeNode extends CollectionVirtualTreeNode {

	protected CollectionListener collectionListener = createCollectionListener();

	private CollectionListener createCollectionListener() {
		CollectionListener l = new CollectionListener( ) {

			public void collectionChanged( CollectionEvent e ) {
				fireTreeStructureChanged( e.getCollection() );
			}

			public void elementsAdded( CollectionEvent e ) {
				// The hook runs before the fire call, so whatever it sets up is in place when the
				// cache is refreshed and listeners are told.
				CollectionListeningVirtualTreeNode.this.elementsAdded( e.getElements() );
				fireChildrenInserted(e.getCollection(), e.getElements().toArray());
			}

			public void elementsRemoved( CollectionEvent e ) {
				CollectionListeningVirtualTreeNode.this.elementsRemoved( e.getElements() );
				fireChildrenRemoved(e.getCollection(), e.getElements().toArray());
			}

			// Retain and clear events are unsupported; receiving either throws.
			public void elementsRetained( CollectionEvent e ) {
				throw new UnsupportedOperationException( "WHo the heck is retaining?" );
			}

			public void cleared( CollectionEvent e ) {
				throw new UnsupportedOperationException( );
			}

			public void elementsChanged( CollectionEvent e ) {
				fireChildrenChanged(e.getCollection(),  e.getElements().toArray());
			}
		};
		return l;
	}

	public CollectionListener getCollectionListener() {
		return collectionListener;
	}

	public void elementsAdded( Collection elements ) {
	}

	public void elementsRemoved( Collection elements ) {
	}
}
