package com.sellenia.model.event;

import java.util.EventObject;

/**
 * Tells a VirtualTreeNodeListener which children of a node changed, were inserted or removed.
 */
public class VirtualTreeNodeEvent extends EventObject {

	private Object node;
	private int[] childIndices;
	private Object[] children;

	public VirtualTreeNodeEvent( Object source, Object node, int[] childIndices, Object[] children ) {
		super( source );
		this.node = node;
		this.childIndices = childIndices;
		this.children = children;
	}

	public Object getNode() {
		return node;
	}

	public int[] getChildIndices() {
		return childIndices;
	}

	public Object[] getChildren() {
		return children;
	}
}
