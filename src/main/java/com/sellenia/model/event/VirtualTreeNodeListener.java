/*
 * Receives the events AbstractVirtualTreeNode builds, one method per kind of tree change, each
 * given a VirtualTreeNodeEvent.
 */
package com.sellenia.model.event;

public interface VirtualTreeNodeListener {

	public abstract void treeNodesChanged( VirtualTreeNodeEvent e );

	public abstract void treeNodesInserted( VirtualTreeNodeEvent e );

	public abstract void treeNodesRemoved( VirtualTreeNodeEvent e );

	public abstract void treeStructureChanged( VirtualTreeNodeEvent e );

	public abstract void treeNodeChanged( VirtualTreeNodeEvent e );
}
