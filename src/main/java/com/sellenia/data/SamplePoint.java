/*
 * A geometric point that also keeps a list of observations in the order they were added. firstTime
 * and lastTime read the ends of that list, so they are the earliest and latest times only if
 * observations were added in time order. Copies and merges share Observation objects rather than
 * copying them.
 */
package com.sellenia.data;

import com.sellenia.geometry.Point;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SamplePoint extends Point
{
	// ########################################################################
	// ###  Member Fields
	private LinkedList observations = new LinkedList();


	// ###  Construction (and Initialization)

	public SamplePoint() {
	}

	/**
	 * The third coordinate goes to Point as given; the two-argument form sets it to 0.
	 */
	public SamplePoint(double x, double y, double z) {
		super(x, y, z);
	}

	public SamplePoint(double x, double y) {
		this(x, y, 0);
	}
        
        /**
         * Copy CONStructor.  Observations are shared in the copy.  We just 
         * create a new leaf (LinkedList) to keep them in.
         */
        public SamplePoint(SamplePoint samplePoint) {
            super(samplePoint);
            // The copy keeps the source's order.
            for (Iterator iter=samplePoint.observationIterator(); 
                            iter.hasNext();)
                observations.addLast(iter.next());
        }
        
	// ###  Public API

	public void addObservation(Observation obs) {
		// No null or duplicate check; the same observation can be added twice.
		observations.addLast(obs);
	}
        
        public void add(SamplePoint sample) {
            // Appends in the sample's order. Passing this point itself throws
            // ConcurrentModificationException, since the list grows while it is iterated.
            for (Iterator iter=sample.observationIterator(); iter.hasNext();)
                addObservation((Observation) iter.next());
        }

	public Iterator observationIterator() {
		return observations.iterator();
	}

	/**
	 * Returns the live list, so edits to it change this point.
	 */
	public List getObservationList() {
		return observations;
	}

	public int observationCount() {
		return observations.size();
	}

	public long firstTime() {
		// Returns 0 when empty, which cannot be told apart from a real timestamp of 0.
		if (observations == null || observations.isEmpty()) return 0;
		return ((Observation) observations.getFirst()).getTimestamp();
	}
    
	public long lastTime() {
		if (observations == null || observations.isEmpty()) return 0;
		return ((Observation) observations.getLast()).getTimestamp();
	}
    
    /**
     * Compares pairwise in list order using Observation.differs, which is itself order-sensitive,
     * so reordered but equal content counts as different.
     */
    public boolean differs(SamplePoint point) {
        Iterator iterator = observations.iterator();
        Iterator compareIterator = point.observationIterator();
        if (observations.size() != point.observationCount())
            return true;
        for (; iterator.hasNext();) {
        	Observation obs =(Observation) iterator.next();
            if (obs.differs((Observation) compareIterator.next()))
                return true;
        }
        return false;
    }

}
