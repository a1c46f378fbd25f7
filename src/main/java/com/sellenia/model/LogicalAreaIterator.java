package com.sellenia.model;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;

/**
 * Walks the areas of a directory and all its subdirectories, breadth first, skipping directories
 * that hold no areas. remove is not supported.
 */
public class LogicalAreaIterator
    implements Iterator {
    
    
    private Iterator areaIter;
    
    /**
     * Directories still to visit. Taking from the front and adding at the back gives breadth-first
     * order.
     */
    private LinkedList todo = new LinkedList();
    
    
    /**
     * Constructor for LogicalAreaIterator.
     */
    public LogicalAreaIterator(LogicalAreaDirectory areaDir) {
        super();
        todo.add(areaDir);
        areaIter = null;
        // Positions on the first directory that has areas, so hasNext is right before the first
        // call to next.
        forward();
    }

    /**
     * Returns <code>true</code> if the iteration has more elements. 
     * (In other words, returns <code>true</code> if <code>next</code>
     * would return an element rather than throwing an exception.)
     *
     * @return  <code>true</code> if the iterator has more elements.
     */
    @Override
    public boolean hasNext() {
        // there are more elements if there is more in current iterator
        return (areaIter != null && areaIter.hasNext());
    }

    /**
     * Returns the next element in the iteration.  Calling this method
     * repeatedly until the {@link #hasNext()} method returns false will
     * return each element in the underlying collection exactly once.
     *
     * @return  the next element in the iteration.
     * @exception  NoSuchElementException  iteration has no more elements.
     */
    @Override
    public Object next() throws NoSuchElementException {
        if (areaIter == null) {
            throw new NoSuchElementException("No more arcs");
        }
        Object area = areaIter.next();
        // Advances as soon as the current directory runs out. This keeps the rule that areaIter is
        // either null or has a next element, which is all hasNext checks.
        if (!areaIter.hasNext()) {
            forward();
        }
        return area;
    }

    /**
     * Removes from the underlying collection the last element returned by the
     * iterator (optional operation).  This method can be called only once per
     * call to <tt>next</tt>.  The behavior of an iterator is unspecified if
     * the underlying collection is modified while the iteration is in
     * progress in any way other than by calling this method.
     *
     * @exception  UnsupportedOperationException  if the <tt>remove</tt>
     *		  operation is not supported by this Iterator.    
     */
    @Override
    public void remove() throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    private void forward() {
        do {
            areaIter = null;
            if (todo.isEmpty()) {
                return;
            }
            // take the next directory and queue its subdirectories
            LogicalAreaDirectory areaDir =
                (LogicalAreaDirectory) todo.removeFirst();
            // Subdirectories are queued before this directory's areas are returned. No visited set
            // is kept, so a directory reachable by two paths is walked twice.
            todo.addAll(areaDir.getSubDirectories());
            // The loop repeats past directories with no areas and ends with areaIter null once the
            // queue is empty.
            areaIter = areaDir.getAreas().iterator();
        } while (areaIter == null || !areaIter.hasNext());
    }

}
