package com.sellenia.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 *  <DT><STRONG>Design Pattern:</STRONG><DD>
 *      Iterator
 *
 */
public class ArcIterator implements Iterator {

    /**
     * Is positioned just before the next outgoing arc of planPoint, or is null when the iteration
     * is exhausted.
     */
    private ListIterator arcIter;
    private PlanPoint    planPoint;
    private Iterator     pointIter;

    /**
     *  Constructor, set the iterator to the plan point.
     */
    public ArcIterator(ModelNode modelNode) {
        //iterate over a copy of the point list
        List planPointList = new ArrayList(modelNode.getPlanPointList());
        // Only the point list is copied. The arc lists of each point are still read live.
        if (planPointList != null) {
            pointIter = planPointList.iterator();
        } else {
            pointIter = null;
        }
        arcIter = null;
        planPoint = null;

        // Moves to the first point that has an outgoing arc, so hasNext is correct before the
        // first next call.
        forward();
    }

    /**
     *  Returns true if the iteration has more elements.
     */
    public boolean hasNext() {
        return ( ( arcIter != null ) && arcIter.hasNext() );
    }

    /**
     *  Returns the next element in the iteration.
     *
     *  @exception NoSuchElementException iteration has no more elements.
     */
    public Object next() throws NoSuchElementException {
        if (arcIter == null) throw new NoSuchElementException("No more arcs");

        // Only arcs whose P1 is the current point are returned, so each arc is yielded once, from
        // its P1 end.
        Object arc = arcIter.next();
        //advance, unless reached the end
        while (arcIter.hasNext()) {
            // Skips incoming arcs up to the next outgoing one, then steps back so the following
            // next returns it.
            Arc temp = (Arc) arcIter.next();
            //if outgoing arc, step back and break
            if (temp.getP1() == planPoint) {
                arcIter.previous();
                break;
            }
        }
        // When the current point has no further outgoing arcs, the iterator moves to the next
        // point right away so hasNext stays accurate.
        if (!arcIter.hasNext()) {
            forward();
        }
        return arc;
    }

    /**
     *  Removes from the underlying collection the last element returned by the
     *  iterator (optional operation).
     *
     *  @exception UnsupportedOperationException remove operation is not
     *      supported by this Iterator.
     */
    public void remove() throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    /**
     *  Advance to next plan arc.
     */
    private void forward() {
        arcIter = null;

        while ( (pointIter != null) && pointIter.hasNext()) {
            arcIter = null;
            //arcIter over plan point
            planPoint = (PlanPoint) pointIter.next();
            List arcList = planPoint.getArcs();
            if (arcList != null) {
                arcIter = arcList.listIterator();
                //step forward to first outgoing arc
                boolean breakOut = false;
                while (arcIter.hasNext()) {
                    Arc temp = (Arc) arcIter.next();
                    // if outgoing arc, step back and break
                    if (temp.getP1() == planPoint) {
                        arcIter.previous();
                        breakOut = true;
                        break;
                    }
                }
                // Stops only when an outgoing arc was found. Points with only incoming arcs are
                // passed over.
                if (breakOut && arcIter.hasNext()) break;
            }
        }
        // Null marks the end of the iteration for hasNext and next.
        if (arcIter != null && !arcIter.hasNext()) {
            arcIter = null;
        }
    }
}
