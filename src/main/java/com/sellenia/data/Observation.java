/*
 * Holds one timestamped array of signals, each a channel with its signal data, and offers lookups,
 * comparisons, distances and edits on that array. Observations order by timestamp, while signals
 * are found by channel through linear scans. Several operations replace the array with a new,
 * shorter one. Many methods dereference each entry, so they need the non-null array without null
 * entries that isValid checks.
 */
package com.sellenia.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;

import org.apache.commons.lang.ObjectUtils;

public class Observation implements Comparable {

    // ########################################################################
    // ###  Member Fields
    private long timestamp;
    /**
     * Its length is the channel count.
     */
    private Signal signals[];
    
    
    // ###  Construction (and Initialization)
    public Observation() {
        
    }
    
    /**
     * Stores the caller's array itself, so later changes to it show here.
     */
    public Observation(long timestamp, Signal signals[]) {
        this.timestamp = timestamp;
        this.signals = signals;
    }
    
    /**
     * Keeps the first count entries in a new array; count must not exceed sigs.length.
     */
    public Observation(long time, Signal[] sigs, int count) {
        timestamp = time;
        setSignals(sigs, count);
    }
    
    /**
     * Copy CONStructor.  The signal array, the Signals and their SignalData
     * are new copies; null signals are dropped.  ChannelIDs are shared.
     */
    public Observation(Observation obs) {
        this(obs.timestamp, null);
        // Copies of the non-null source signals are packed at the front of an array of the
        // source's length.
        signals = new Signal[obs.signals.length];
        int count = 0;
        for (int i=0; i<signals.length; i++) {
            if (obs.signals[i] == null)
                continue;
            signals[count++] = new Signal(obs.signals[i]);
        }
        // Example: a source of 3 signals with one null gives count 2, so the array is trimmed to
        // 2. With no nulls, the full array is kept.
        if (count < obs.signals.length)
            setSignals(signals, count);
    }
        
    // ###  Public API
    public void setTimestamp(long time) {
        timestamp = time;
    }
    public long getTimestamp() {
        return timestamp;
    }
    public int getChannelCount() {
        return signals.length;
    }
    /**
     * Only the upper bound is checked; a negative index throws ArrayIndexOutOfBoundsException.
     */
    public Signal getSignal(int i) {
        return (i < signals.length ? signals[i] : null);
    }
    /**
     * Returns the data of the first signal whose channel equals chid, or null when none does.
     */
    public SignalData getData(ChannelID chid) {
        Signal sig;
        for (int i=0; i<signals.length; i++) {
            sig = signals[i];
            if (sig.getChannel().equals(chid))    
                return sig.getSignalData();
        }
        return null;
    }
    public SignalData getDataByBsID(String bsid) {
        Signal sig;
        for (int i=0; i<signals.length; i++) {
            sig = signals[i];
            // ObjectUtils.equals counts two nulls as equal, so a null bsid matches a channel with
            // a null BsID.
            if (ObjectUtils.equals(sig.getChannel().getBsID(), bsid))
                return sig.getSignalData();
        }
        return null;
    }
    
    /**
     * Each own signal gets a fresh one-field data holding obs's strength for the same channel,
     * cast to short, so any other data fields are dropped. obs must contain every channel of this
     * one, or getData returns null and the call throws.
     */
    public void copy(Observation obs) {
        for (int i=0; i<signals.length; i++) {
            Signal sig = signals[i];
            sig.setStrength((short)obs.getData(sig.getChannel()).
                                                getStrength());
        }
    }
    
    /**
     * Returns the live array, not a copy.
     */
    public Signal[] getSignals() {
        return signals;
    }
    public void sortSignals() {
        // Arrays.asList is backed by the array, so this sorts the signals in place by channel
        // through Signal.compareTo.
        Collections.sort(Arrays.asList(signals));
    }
    public void setSignals(Signal[] oSignals) {
        signals = oSignals;
    }
    
    /**
     * Throws if count exceeds sigs.length.
     */
    public void setSignals(Signal sigs[], int count) {
        signals = new Signal[count];
        for (int i=0; i<count; i++)
            signals[i] = sigs[i];
    }
    
    public boolean isValid() {
        Signal sig;
        if (signals == null) 
            return false;
        for (int i=0; i<signals.length; i++) {
            sig = signals[i];
            if (sig == null || sig.getChannel() == null)
                return false;
        }
        return true;
    }

    /** Comparison with the time stamp. */
    public int compareTo(Object obj) {
        // Returns the sign of the timestamp difference; for example, 100 against 250 gives -1.
        Observation obs = (Observation) obj;
        long diff =  this.timestamp - obs.timestamp;
        return (diff<0 ? -1 : (diff>0 ? 1 : 0));
    }
    
    public String toString() {
        String str;
        if (signals == null)
            return "OBS("+timestamp+")";
        str = "OBS(" + timestamp + "," + signals.length;
        for (int i=0; i<signals.length; i++) {
            if (signals[i] != null)
                str += (";" + signals[i].getChannel() + ":" + 
                            signals[i].getStrength());
            else str += ";NULL";
        }    
        str += ")";
        return str;
    }
    
    /**
     * Compares position by position, so the same signals in another order count as different:
     * [A:-50,B:-60] against [B:-60,A:-50] gives true.
     */
    public boolean differs(Observation obs) {
        Signal sig, obsSignal;
        Signal obsSignals[];
        
        if (obs == null || getChannelCount() != obs.getChannelCount())
            return true;
        obsSignals = obs.getSignals();
        for (int i = 0; i < getChannelCount(); i++) {
            sig = signals[i];
            obsSignal = obsSignals[i]; 
            if (!sig.getChannel().equals(obsSignal.getChannel()) ||
                sig.getStrength() != obsSignal.getStrength())
                return true;
        }
        return false;
    }
    
    /**
     * Matches on channel and strength together.
     */
    public boolean containsSignal(Signal sig) {
        ChannelID ch = sig.getChannel();
        int str = sig.getStrength();
        for (int i=0; i<getChannelCount(); i++)
            if (signals[i].getChannel().equals(ch) && 
                                signals[i].getStrength() == str)
                return true;
        return false;
    }
    
    /**
     * Ignores order: with equal counts, each signal of one side must appear with the same strength
     * on the other. The swapped example given for differs yields false here.
     */
    public boolean differs2(Observation obs) {
        Signal sig, obsSignal;
        Signal[] obsSignals = null;        
        
        if (obs == this) 
            return false;
        if (obs == null || getChannelCount() != obs.getChannelCount())
            return true;
        obsSignals = obs.getSignals();
        for (int i = 0; i < getChannelCount(); i++) {
            sig = signals[i];
            obsSignal = obsSignals[i]; 
            if (!containsSignal(obsSignal))
                return true;
            if (!obs.containsSignal(sig))
                return true;
        }
        return false;
    }
    
    /**
     * Returns the squared Euclidean distance without the root, counting a channel missing on one
     * side as strength 0. Example: {A:-50} against {A:-40,B:-70} gives 100 from A in the first
     * loop plus 4900 from B in the second, for 5000.
     */
    public static double signalDistance(Observation obs1, Observation obs2) {
        double sum = 0, dist, val1, val2;
        Signal sig;
        ChannelID chid;
        SignalData data;
        for (int i=0; i<obs1.getChannelCount(); i++) {
            sig = obs1.getSignal(i);
            chid = sig.getChannel();
            val1 = sig.getStrength();
            data = obs2.getData(chid); 
            val2 = (data != null ? data.getStrength() : 0);
            dist = (val1-val2);
            sum += dist*dist;
        }
        for (int i=0; i<obs2.getChannelCount(); i++) {
            sig = obs2.getSignal(i);
            chid = sig.getChannel();
            val2 = sig.getStrength();
            data = obs1.getData(chid); 
            if (data == null)
                sum += val2*val2;
        }
        return sum;
    }
    
    public double signalDistance(Observation obs) {
        return signalDistance(this, obs);
    }
    
    /**
     * With no channel set and a NaN sensitivity, every signal is shifted and none is dropped.
     */
    public Observation shiftSignals(int shift) {
        return shiftSignals(null, shift, Double.NaN);
    }
    
    

    /**
     * Signals outside a non-null shifted set are copied unchanged without a sensitivity check. The
     * others are dropped if their shifted strength falls below sensitivity; otherwise every data
     * field is shifted. Example: -85 shifted by -10 gives -95, which is below -90 and so is
     * dropped. This observation is left unchanged, and null is returned when nothing remains.
     */
    public Observation shiftSignals(Set shifted, int shift, double sensitivity) {
        SignalData sigData;
        Signal newSignals[] = new Signal[signals.length];
        int count = 0;
        
        for (int i=0; i<newSignals.length; i++) {
            sigData = signals[i].getSignalData();
            if (shifted != null && !shifted.contains(signals[i].getChannel()))
                newSignals[count++] = new Signal(signals[i]);
            else if (!Double.isNaN(sensitivity) &&
                     sigData.getStrength() + shift < sensitivity)
                continue;
            else {
                newSignals[count] = new Signal(signals[i]);
                newSignals[count].getSignalData().shiftSignals(shift);
                count++;  
            }
        }
        if (count > 0) 
            return new Observation(timestamp, newSignals, count);
        else return null;
    }

    /**
     * Keeps matching signals in their original order; the array is replaced only when something is
     * removed.
     */
    public void filterChannels(java.util.Set chSet) {
        Signal filtered[];
        int j=0;
        
        filtered = new Signal[signals.length];
        for (int i=0; i<signals.length; i++)
            if (chSet.contains(signals[i].getChannel()))
                filtered[j++] = signals[i];
        
        if (j<signals.length) {
            signals = new Signal[j];
            for (int i=0; i<j; i++)
                signals[i] = filtered[i];
        }
    }
    
    /**
     * Calls removeWeakestSignal until the count is at most maxCh.
     */
    public void removeWeakestSignals(int maxCh) {
        while (signals.length > maxCh)
            removeWeakestSignal();
    }
    
    /**
     * Because the test is strict, the first of several equally weak signals is the one removed. An
     * empty array is left unchanged.
     */
    public void removeWeakestSignal() {
        Signal signals2[];
        int weakest, j, lowest;
        
        if (signals.length == 0)
            return;
        weakest=0;
        lowest=signals[0].getStrength();
        for (int i=1; i<signals.length; i++)
            if (signals[i].getStrength() < lowest) {
                weakest = i;
                lowest = signals[i].getStrength();
            }
        
        signals2 = new Signal[signals.length-1];
        j=0;
        for (int i=0; i<signals.length; i++)
            if (i != weakest)
                signals2[j++] = signals[i];
        signals=signals2;
    }
    
    /**
     * Merges signals of the same channel, keeping the larger value of each
     * data field.  Returns true if any duplicates were removed.
     */
    public boolean removeDuplicateChannels() {
        Signal sig;
        Signal filtered[];
        Signal result[];
        int[] d1,d2;
        int j,count,duplicate;
        
        // Holds copies of each channel's first occurrence, so later duplicates are merged into
        // those copies and the original signals are not changed.
        filtered = new Signal[signals.length];
        count=0;
        for (int i=0; i<signals.length; i++) {
            sig = signals[i];
            duplicate=-1;
            for (j=0; j<count; j++)
                if (sig.getChannel().equals(filtered[j].getChannel())) {
                    duplicate=j;
                    d1 = sig.getSignalData().getSignalData();
                    d2 = filtered[j].getSignalData().getSignalData();
                    // Only indices both arrays have are compared. Example: A:[-60,-90] then
                    // A:[-55,-95] gives A:[-55,-90].
                    for (int k=0; k<d2.length; k++)
                        if (k<d1.length && d1[k]>d2[k])    
                            d2[k] = d1[k];
                    break;
                }
            if (duplicate < 0) 
                filtered[count++] = new Signal(sig);
        }
        // When there are no duplicates, the copies are discarded and the array stays the same.
        if (count<signals.length) {
            result = new Signal[count];
            for (int i=0; i<count; i++)
                result[i] = filtered[i];
            signals=result;
            return true;
        }
        return false;
    }
    /**
     * Strengths are returned in array order as doubles.
     */
    public double[] getSignalStrengths() {
        double sigs[] = new double[signals.length];
        for (int i=0; i<sigs.length; i++)
            sigs[i] = signals[i].getStrength();
        return sigs;
    }
}
