/*
 * Each method takes the node it concerns as an argument, so one implementation answers for many
 * nodes, covering structure queries, editing, drag-and-drop, virtual parents and listener
 * registration.
 */
package com.sellenia.model.event;

/**
 * Interface for nodes that should behave as if they really existed in the Jtree.
 */
public interface VirtualTreeNode {

	public Class getIdentityClass();

	public Object getChild( Object n, int index );

	public int getChildCount( Object n );

	public boolean isLeaf( Object n );

	public int getIndexOfChild( Object parent, Object child );

	public Object getParent( Object n );

	public boolean isEditable( Object n );

	public void valueChanged( Object n, Object v );

	public boolean isDraggable( Object n );

	public boolean isDropTarget( Object n, Object dropped, Object parent );

	public void acceptDrop( Object n, Object dropped, Object oldParent );

	public void setVirtualParent( Object child, Object parent );

	public void unsetVirtualParent( Object child );


	public void addVirtualTreeNodeListener( VirtualTreeNodeListener listener );

	public void removeVirtualTreeNodeListener( VirtualTreeNodeListener listener );

}
