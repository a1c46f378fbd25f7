/*
 * Keeps a list of observers per subject and passes each event given to notify to that subject's
 * observers in registration order.
 */
package com.sellenia.model.event;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Manages change notifications for arbitrary subjects.
 */
public class ChangeManager {
	private Map subjectObserverMapping = new HashMap( );

	/**
	 * Registering the same observer twice keeps it twice, so it is updated twice per event.
	 */
	public void register( Object subject, Observer observer ) {
		List l = getObservers( subject );
		l.add( observer );
		subjectObserverMapping.put( subject, l );
	}

	public void unregister( Object subject, Observer observer ) {
		List l = getObservers( subject );
		if (l != null) {
			l.remove( observer );
			if (l.size() == 0)
				subjectObserverMapping.remove( subject );
		}
	}

	public void notify( Object subject, Object event ) {
		List l = getObservers( subject );
		// Looping over a copy lets an observer unregister itself or others during update.
		for( Iterator iter = new LinkedList( l ).iterator(); iter.hasNext(); ) {
			Observer observer = (Observer)iter.next();
			observer.update( event );
		}
		// getObservers stores an empty list for an unknown subject, so this removal keeps notify
		// on such a subject from leaving an entry behind.
		if (l.isEmpty())
			subjectObserverMapping.remove( subject );
	}

	private List getObservers( Object subject ) {
		List l = (List)subjectObserverMapping.get( subject );
		if (l == null) {
			l = new LinkedList();
			subjectObserverMapping.put( subject, l );
		}
		return l;
	}
}
