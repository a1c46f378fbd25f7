package com.sellenia.model;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 *  <DT><STRONG>Design Pattern:</STRONG><DD>
 *      Iterator
 *
 */
public class DataIterator implements Iterator {

    private Arc      arc;
    private Iterator arcIter;
    private Iterator dataIter;

    /**
     *  Constructor, set the iterator to the model node.
     */
    public DataIterator(ModelNode modelNode) {
        // Arcs come from ArcIterator, so each arc is visited once and data is never returned
        // twice.
        arcIter = new ArcIterator(modelNode);
        arc = null;
        forward();
    }

    /**
     *  Returns true if the iteration has more elements.
     */
    @Override
    public boolean hasNext() {
        return ( ( dataIter != null ) && dataIter.hasNext() );
    }

    /**
     *  Returns the next element in the iteration.
     *
     *  @exception NoSuchElementException iteration has no more elements.
     */
    @Override
    public Object next() throws NoSuchElementException {
        if (dataIter == null) throw new NoSuchElementException("No more arcs");

        Object data = dataIter.next();
        // Advances as soon as an arc runs out, so hasNext already reflects the next arc that has
        // data.
        if (!dataIter.hasNext()) forward();
        return data;
    }

    /**
     *  Removes from the underlying collection the last element returned by the
     *  iterator (optional operation).
     *
     *  @exception UnsupportedOperationException remove operation is not
     *      supported by this Iterator.
     */
    @Override
    public void remove() throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    /**
     *  Advance to next plan data set.
     */
    private void forward() {

        dataIter = null;

        while ( (arcIter != null) && arcIter.hasNext()) {
            arc = (Arc) arcIter.next();
            dataIter = arc.dataIterator();
            // Arcs with a null or empty data iterator are skipped. When none remain, dataIter
            // stays null and hasNext becomes false.
            if ( (dataIter != null) && dataIter.hasNext()) break;
            dataIter = null;
        }
    }
}
