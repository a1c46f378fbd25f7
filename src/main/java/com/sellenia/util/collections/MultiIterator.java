/*
 * Walks the iterators of a list one after another, skipping empty ones.
 */
package com.sellenia.util.collections;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Iterates over the elements of several iterators, one after another.
 */
public class MultiIterator implements Iterator {

    private Iterator iterators;
    private Iterator current;
    private Iterator last;

    /**
     * @param iterators a list of Iterator objects
     */
    public MultiIterator(List iterators) {
        this.iterators = iterators.iterator();
    }

    public boolean hasNext() {
        // Moves past exhausted or empty iterators; when the list runs out, current stays on the
        // last one.
        while ((current == null || !current.hasNext()) && iterators.hasNext()) {
            current = (Iterator) iterators.next();
        }
        return current != null && current.hasNext();
    }

    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Saved before next so that remove reaches the right iterator even after a later hasNext
        // has moved current on.
        last = current;
        return current.next();
    }

    public void remove() {
        if (last == null) {
            throw new IllegalStateException();
        }
        last.remove();
    }
}
