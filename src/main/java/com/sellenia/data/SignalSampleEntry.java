/*
 * Pairs a source ID with a strength histogram and orders entries by ascending ID. combine merges
 * two entries' histograms with a weight and keeps the first entry's ID.
 */
package com.sellenia.data;

import com.sellenia.math.EqualFrequencyHistogram;

public class SignalSampleEntry implements Comparable {
    private int sourceID;
    private EqualFrequencyHistogram histogram;
    
    public SignalSampleEntry(int sourceID, EqualFrequencyHistogram histogram) {
        this.sourceID = sourceID;
        this.histogram = histogram;
    }
    
    public int getSourceID() {
        return sourceID;
    }
    public EqualFrequencyHistogram getHistogram() {
        return histogram;
    }
    public int compareTo(Object o) {
        // Uses subtraction, so a lower ID sorts first.
        return sourceID - ((SignalSampleEntry) o).sourceID;
    }
    
    public String toString() {
        return sourceID + ":" + histogram;
    }
    
    public static SignalSampleEntry combine(SignalSampleEntry e1, 
                    SignalSampleEntry e2, double w1) {
        // e2's ID is not checked; SignalSample.combine passes only entries with equal IDs. The
        // meaning of w1 is defined by EqualFrequencyHistogram.combine.
        return new SignalSampleEntry(e1.sourceID, 
                EqualFrequencyHistogram.combine(e1.histogram, e2.histogram,w1));
    }
}
