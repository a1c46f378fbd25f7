package com.sellenia.util.collections;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.Closure;

/**
 * A collection whose elements may add or remove elements while it is being walked through
 * with forEachElement: the walk goes over a snapshot.
 */
public class ConcurrentlyModifiableCollection extends AbstractCollection {

    private List elements = new ArrayList();

    public synchronized boolean add(Object o) {
        // Copy on write: a published list is never changed, so a snapshot taken by forEachElement
        // stays fixed while elements are added.
        List copy = new ArrayList(elements);
        copy.add(o);
        elements = copy;
        return true;
    }

    public synchronized boolean remove(Object o) {
        List copy = new ArrayList(elements);
        boolean removed = copy.remove(o);
        elements = copy;
        return removed;
    }

    /** Walks a snapshot; remove() takes the element out of the collection itself. */
    public synchronized Iterator iterator() {
        // The iterator walks its own copy, so changes made during the walk neither show up in it
        // nor break it.
        final Iterator snapshot = new ArrayList(elements).iterator();
        return new Iterator() {
            private Object last;

            public boolean hasNext() {
                return snapshot.hasNext();
            }

            public Object next() {
                return last = snapshot.next();
            }

            public void remove() {
                // Takes out the first element equal to the last one returned. With duplicates,
                // this may be an earlier equal element.
                ConcurrentlyModifiableCollection.this.remove(last);
            }
        };
    }

    public synchronized int size() {
        return elements.size();
    }

    /** Runs the closure on each element of the collection as it is now. */
    public void forEachElement(Closure closure) {
        List snapshot;
        synchronized (this) {
            // Taking the reference under the lock is enough because lists are replaced, not
            // changed. The closure runs outside the lock, so it may add or remove elements.
            snapshot = elements;
        }
        for (Iterator i = snapshot.iterator(); i.hasNext();) {
            closure.execute(i.next());
        }
    }
}
