package com.sellenia.model.event;

/**
 * Listens to events sent to it.
 */
public interface Observer {
	/**
	 * Called by ChangeManager.notify with the event sent for the subject this observer is
	 * registered on.
	 */
	public void update( Object event );
}
