/*
 * Base for virtual tree nodes: supplies read-only, non-draggable defaults, records virtual parents
 * in a VirtualParentProvider, and keeps a listener list that the protected tree* methods notify.
 * Subclasses call those methods after their children change; each call builds one
 * VirtualTreeNodeEvent with this as its source and hands it to every listener registered at that
 * moment.
 */
package com.sellenia.model.event;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractVirtualTreeNode implements VirtualTreeNode {

	/**
	 * Delivery follows registration order; addVirtualTreeNodeListener keeps duplicates out, so a
	 * listener gets each event at most once.
	 */
	private List eventListeners = new ArrayList();
	protected VirtualParentProvider virtualParentProvider = new VirtualParentProvider();

	/**
	 * By default nothing is editable, draggable or a drop target, and valueChanged and acceptDrop
	 * do nothing; subclasses override what they support.
	 */
	public boolean isEditable( Object n ) {
		return false;
	}

	public void valueChanged( Object n, Object v ) {
	}

	public boolean isDraggable( Object n ) {
		return false;
	}

	public boolean isDropTarget( Object n, Object dropped, Object parent ) {
		return false;
	}

	public void acceptDrop( Object n, Object dropped, Object oldParent ) {
	}

	/**
	 * The mapping stored here is what CollectionVirtualTreeNode.getParent reads back.
	 */
	public void setVirtualParent( Object child, Object parent ) {
		virtualParentProvider.addParentForChild( child, parent );
	}


	public void unsetVirtualParent( Object child ) {
		virtualParentProvider.removeParentOfChild( child );
	}

	protected void treeNodesChanged( Object parent, int[] childIndices, Object[] children ) {
		VirtualTreeNodeEvent e = new VirtualTreeNodeEvent( this, parent, childIndices, children );
		// Iterating a copy lets a listener add or remove listeners during notification without a
		// ConcurrentModificationException; such changes apply from the next event.
		List eventListenersCopy = new ArrayList( eventListeners );

		for( Iterator iter = eventListenersCopy.iterator(); iter.hasNext(); ) {
			VirtualTreeNodeListener l = (VirtualTreeNodeListener)iter.next();
			l.treeNodesChanged( e );
		}
	}

	protected void treeNodesInserted( Object parent, int[] childIndices, Object[] children ) {
		VirtualTreeNodeEvent e = new VirtualTreeNodeEvent( this, parent, childIndices, children );
		List eventListenersCopy = new ArrayList( eventListeners );

		for( Iterator iter = eventListenersCopy.iterator(); iter.hasNext(); ) {
			VirtualTreeNodeListener l = (VirtualTreeNodeListener)iter.next();
			l.treeNodesInserted( e );
		}
	}

	protected void treeNodesRemoved( Object parent, int[] childIndices, Object[] children ) {
		VirtualTreeNodeEvent e = new VirtualTreeNodeEvent( this, parent, childIndices, children );
		List eventListenersCopy = new ArrayList( eventListeners );

		for( Iterator iter = eventListenersCopy.iterator(); iter.hasNext(); ) {
			VirtualTreeNodeListener l = (VirtualTreeNodeListener)iter.next();
			l.treeNodesRemoved( e );
		}

	}

	protected void treeStructureChanged( Object node ) {
		// Whole-structure and single-node events carry null indices and children arrays.
		VirtualTreeNodeEvent e = new VirtualTreeNodeEvent( this, node, null, null );
		List eventListenersCopy = new ArrayList( eventListeners );

		for( Iterator iter = eventListenersCopy.iterator(); iter.hasNext(); ) {
			VirtualTreeNodeListener l = (VirtualTreeNodeListener)iter.next();
			l.treeStructureChanged( e );
		}
	}

	protected void treeNodeChanged( Object node ) {
		VirtualTreeNodeEvent e = new VirtualTreeNodeEvent( this, node, null, null );
		List eventListenersCopy = new ArrayList( eventListeners );

		for( Iterator iter = eventListenersCopy.iterator(); iter.hasNext(); ) {
			VirtualTreeNodeListener l = (VirtualTreeNodeListener)iter.next();
			l.treeNodeChanged( e );
		}
	}

	public void addVirtualTreeNodeListener( VirtualTreeNodeListener l ) {
		if (!eventListeners.contains(l))
			eventListeners.add( l );
	}

	public void removeVirtualTreeNodeListener( VirtualTreeNodeListener l ) {
		eventListeners.remove( l );
	}

}
