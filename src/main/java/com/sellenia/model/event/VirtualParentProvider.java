/*
 * Stores one virtual parent per child; every method first passes the child through
 * ProxyTools.getRealObject, so setting, clearing and lookup share one key. Setting again replaces
 * the earlier parent.
 */
package com.sellenia.model.event;

import com.sellenia.io.ProxyTools;

import java.util.HashMap;
import java.util.Map;

public class VirtualParentProvider {
	private Map childParentMap = new HashMap();

	public void addParentForChild( Object child, Object parent ) {
		child = ProxyTools.getRealObject( child );
		childParentMap.put( child, parent );
	}

	public void removeParentOfChild( Object child ) {
		child = ProxyTools.getRealObject( child );
		childParentMap.remove( child );
	}

	public Object getParent( Object child ) {
		child = ProxyTools.getRealObject( child );
		return childParentMap.get( child );
	}
}
