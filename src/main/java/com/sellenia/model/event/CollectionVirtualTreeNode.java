/*
 * Presents a node's children from getChildNodeIterator as an array snapshot kept per parent in
 * childCache. Reads use the snapshot, building it on first use; getChildCount and every fire*
 * method rebuild it, and the fire* methods turn child objects into snapshot indices for the
 * inherited tree* notifiers.
 */
package com.sellenia.model.event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class CollectionVirtualTreeNode extends AbstractVirtualTreeNode {

	protected Map childCache = new HashMap();


	/**
	 * Returns an iterator over the children of this node
	 */
	protected abstract Iterator getChildNodeIterator( Object n );


	/**
	 * Does not rebuild the snapshot, so the index refers to the children as of the last refresh;
	 * an index past its end throws ArrayIndexOutOfBoundsException.
	 */
	public Object getChild( Object n, int index ) {
		return getChildrenFromCache( n )[index];
	}


	/**
	 * Rebuilds the snapshot on every call, so getChild calls that follow see the same array the
	 * count came from.
	 */
	public int getChildCount( Object n ) {
		setCache( n );
		return getChildrenFromCache( n ).length;
	}

	public boolean isLeaf( Object n ) {
		return false;
	}

	public int getIndexOfChild( Object n, Object child ) {
		return Arrays.asList( getChildrenFromCache( n ) ).indexOf( child );
	}

	public Object getParent( Object n ) {
		return virtualParentProvider.getParent( n );
	}

	public void fireChildrenChanged( Object parent, Object[] children ) {
		setCache( parent );
		int[] indices = getIndices( parent, children );
		treeNodesChanged( parent, indices, children );
	}


	public void fireChildrenInserted( Object parent, Object[] children ) {
		setCache( parent );
		int[] indices = getIndices( parent, children );
		treeNodesInserted( parent, indices, children );
	}


	/**
	 * Removed children no longer come out of the iterator, so looking them up after the refresh
	 * would give -1 for all of them.
	 */
	public void fireChildrenRemoved( Object parent, Object[] children ) {

		//get the indices BEFORE please
		int[] indices = getIndices( parent, children );

		//and the new content AFTER please
		setCache(parent);

		treeNodesRemoved( parent, indices, children );
	}


	public void fireTreeStructureChanged( Object node ) {
		setCache( node );
		treeStructureChanged( node );
	}

	private Object[] getChildrenFromCache( Object node ) {
		Object[] children = (Object[])childCache.get( node );
		if (children == null) {
			setCache( node );
			children = (Object[])childCache.get( node );
		}
		return children;
	}

	private void setCache( Object node ) {
		List l = new LinkedList();

		Iterator iter = getChildNodeIterator( node );
		while( iter.hasNext() ) {
			l.add( iter.next() );
		}
		Object[] children = l.toArray();

		childCache.put( node, children );
	}

	/**
	 * Sorts the caller's array in place into snapshot order, matches each child by identity and
	 * returns ascending indices, with -1 for absent ones. Example: snapshot [a, b, c] and children
	 * [c, x, a] give children [x, a, c] and indices [-1, 0, 2].
	 */
	public int[] getIndices( Object parent, Object[] children ) {
		Object[] childrenFromCache = getChildrenFromCache( parent );
		// the children follow their indices, and children not found come first with index -1
		final List cached = Arrays.asList( childrenFromCache );
		Arrays.sort( children, new Comparator() {
			public int compare( Object a, Object b ) {
				return cached.indexOf( a ) - cached.indexOf( b );
			}
		} );

		ArrayList l = new ArrayList( children.length );

		for( int i = 0; i < children.length; i++ ) {
			Object child = children[i];
			for( int j = 0; j < childrenFromCache.length; j++ ) {
				if (child == childrenFromCache[j]) {
					l.add( new Integer( j ) );
					break;
				}
			}
			// The inner loop found no match, so -1 keeps exactly one index per child.
			if (l.size() == i) l.add( new Integer( -1 ) );
		}
		Collections.sort( l );
		int[] indices = new int[children.length];

		for( int i = 0; i < l.size(); i++ ) {
			indices[i] = ((Integer)l.get( i )).intValue();
		}
		return indices;
	}
}
