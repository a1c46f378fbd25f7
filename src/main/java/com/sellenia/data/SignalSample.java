/*
 * A timestamped set of per-source entries, each pairing a source ID with a strength histogram,
 * plus a sample count used as a weight. The constructor sorts the entries by ascending source ID,
 * and the comparison methods rely on that order to walk two samples in a single merge pass.
 * combine builds a weighted blend of two samples.
 */
package com.sellenia.data;

import com.sellenia.math.EqualFrequencyHistogram;

import java.util.Arrays;
import java.util.LinkedList;

public class SignalSample {

    // #### Member Fields
    private long time;
    /**
     * Sorted in place in the caller's array and must stay sorted for hasEntry and the merge walks.
     */
    private SignalSampleEntry entries[];
    private double sampleCount;

    public SignalSample(long time, SignalSampleEntry[] entries, 
                        double sampleCount) {
        this.time = time;
        this.entries = entries;
        this.sampleCount = sampleCount;
        // Must run before any merge walk, since unsorted entries would skip matches.
        sortEntries();
    }
    
    public long getTime() {
        return time;
    }
    
    public double getSampleCount() {
        return sampleCount;
    }
    
    public int size() {
        return entries.length;
    }
    
    /**
     * A negative index throws rather than returning -1.
     */
    public int getSourceID(int index) {
        return (index < entries.length ? entries[index].getSourceID() : -1);
    }
    
    public EqualFrequencyHistogram getHistogram(int index) {
        return (index < entries.length ? entries[index].getHistogram() : null);
    }
    
    public SignalSampleEntry[] getEntries() {
        return entries;
    }
    
    public boolean hasEntry(int sourceID) {
        // Stops once IDs exceed sourceID, relying on the ascending order.
        for (int i=0; i<entries.length && entries[i].getSourceID() <= sourceID;
                                                                        i++)
            if (entries[i].getSourceID() == sourceID)
                return true;
        return false;
    }
    
    public void sortEntries() {
        Arrays.sort(entries);
    }
    
    public String toString() {
        StringBuffer buf;
        
        buf = new StringBuffer();
        buf.append("SAMPLE(");
        buf.append(time);
        for (int i=0; i<entries.length; i++) {
            buf.append(";");
            buf.append(entries[i]);
        }
        buf.append(")");
        return buf.toString();
    }
    
    /**
     * Skips entries whose maximum is NaN and returns -1 if none is left. Because of the strict
     * comparison, ties keep the first entry, which has the lowest ID.
     */
    public int getStrongestSourceID() {
        int strongest = -1;
        double hiscore = Double.NaN;
        for (int i=0; i<entries.length; i++) {
            double val = entries[i].getHistogram().getMaximum();
            if (!Double.isNaN(val) && 
                    (Double.isNaN(hiscore) || val > hiscore)) {
                strongest = entries[i].getSourceID();
                hiscore = val;
            }
        }
        return strongest;
    }
    
    
    
    /**
     * Euclidean distance over sources present in both samples, using histogram averages; sources
     * on only one side are ignored. Example: {1:-50,3:-70} against {1:-54,2:-60} matches only
     * source 1, giving 4. With no common source, the result is 0.0.
     */
    public double getSignalDistance(SignalSample sample) {
        double dist2sum = 0.0;
        int next1 = 0;
        int next2 = 0;
        
        while (next1 < entries.length && next2 < sample.entries.length) {
            int id1 = entries[next1].getSourceID();
            int id2 = sample.entries[next2].getSourceID();
            if (id1 < id2)
                next1++;
            else if (id1 > id2)
                next2++;
            else {
                double s1 = entries[next1].getHistogram().getAverage();
                double s2 = sample.entries[next2].getHistogram().getAverage();
                double d = (s1-s2); 
                dist2sum += d*d;
                next1++;
                next2++;
            }
            
        }
        return Math.sqrt(dist2sum);
    }
    
    /**
     * Returns common sources over the union of sources. Each loop step counts one union member,
     * and leftovers are added after the loop. Example: {1,3} against {1,2}: the match adds 1,
     * skipping 2 adds 1, and the leftover 3 adds 1, so the result is 1/3. Two empty samples give
     * 0.
     */
    public double getSourceOverlap(SignalSample sample) {
        int next1 = 0;
        int next2 = 0;
        int total=0;
        int common=0;
        
        while (next1 < entries.length && next2 < sample.entries.length) {
            int id1 = entries[next1].getSourceID();
            int id2 = sample.entries[next2].getSourceID();
            if (id1 < id2) 
                next1++;
            else if (id1 > id2)
                next2++;
            else {
                next1++;
                next2++;
                common++;
            }
            total++;
        }
        total += entries.length-next1;
        total += sample.entries.length-next2;
        
        return (total>0 ?  ((double)common)/((double)total) : 0);
    }
    
    public boolean hasEnoughCommonSources(SignalSample sample, int minCommon)    {
        int next1 = 0;
        int next2 = 0;
        int common=0;
        
        // With zero or a negative minCommon the result is always true.
        if (minCommon == 0) 
            return true;
        while (next1 < entries.length && next2 < sample.entries.length) {
            int id1 = entries[next1].getSourceID();
            int id2 = sample.entries[next2].getSourceID();
            if (id1 < id2) 
                next1++;
            else if (id1 > id2) 
                next2++;
            else {
                next1++;
                next2++;
                common++;
                // Returns as soon as enough matches are found, without finishing the walk.
                if (common >= minCommon)
                    return true;
            }
        }
        
        return common >= minCommon;
    }
    
    /**
     * Finds the SignalSampleEntry with the specified source ID and returns
     * the average signal strength of that source.  If the source is not 
     * found, then returns Double.NaN.
     */
    public double getAverageOf(int sid) {
        // A linear scan that does not rely on the sorted order.
        for (int i=0; i<entries.length; i++)
            if (entries[i].getSourceID() == sid)
                return entries[i].getHistogram().getAverage();
        
        return Double.NaN;
    }
    
    /**
     * Sources present in both samples are merged through SignalSampleEntry.combine with weight w1.
     * A source present in only one is kept only from the side weighted more than half: s1 when w1
     * exceeds 0.5, otherwise s2, so 0.5 favours s2. Entries taken whole are reused, not copied.
     */
    public static SignalSample combine(SignalSample s1, SignalSample s2, 
                    double w1) {
        LinkedList combined = new LinkedList();
        int next1 = 0;
        int next2 = 0;
        
        while (next1 < s1.entries.length && next2 < s2.entries.length) {
            int id1 = s1.entries[next1].getSourceID();
            int id2 = s2.entries[next2].getSourceID();
            if (id1 < id2) {
                if (w1 > 0.5)
                    combined.add(s1.entries[next1]);
                next1++;
            }
            else if (id1 > id2) {
                if (w1 <= 0.5)
                    combined.add(s2.entries[next2]);
                next2++;
            }
            else {
                combined.add(
                    SignalSampleEntry.combine(s1.entries[next1], 
                                              s2.entries[next2], w1));
                next1++;
                next2++;
            }
        }
        
        // Leftover entries follow the same rule as unmatched entries inside the loop.
        if (w1 > 0.5)
            while (next1 < s1.entries.length)
                combined.add(s1.entries[next1++]);
        else while (next2 < s2.entries.length)
            combined.add(s2.entries[next2++]);
        
        // Both values are weighted means; the time is truncated to long. Example: with w1 0.75,
        // times 1000 and 2000 give 1250.
        long time = (long) (s1.getTime()*w1 + s2.getTime()*(1-w1));
        double sampleCount = s1.getSampleCount()*w1+s2.getSampleCount()*(1-w1);
        SignalSampleEntry entries[] = (SignalSampleEntry[]) combined.toArray(new SignalSampleEntry[combined.size()]);
        
        return new SignalSample(time, entries, sampleCount);
    }
}
