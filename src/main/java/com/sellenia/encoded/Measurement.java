/*
 * Holds a time and an array of TermMaps, sorting each map as it is built. createFilteredCopy makes
 * a new measurement with the same time and each map filtered by a Terms set.
 */
package com.sellenia.encoded;

import com.sellenia.term.TermMap;
import com.sellenia.term.Terms;

public class Measurement {

    private long time;
    private TermMap[] data;

    public Measurement() {
    }
    
    public Measurement(TermMap[] data, long time) {
        this.data = data;
        this.time = time;
        // The array itself may be null, but each of its elements must be non-null to be sorted.
        if (data != null) {
            for (int i = 0; i < data.length; i++)
                data[i].sort();
        }
    }
    

    public long getTime() {
        return time;
    }

    public TermMap[] getData() {
        return data;
    }
    
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("Measurement(" + time);
        // The loop condition allows null data, so that case prints only the time, e.g.
        // "Measurement(42)".
        for (int wifiCar=0; data != null && wifiCar<data.length; wifiCar++)
        	buf.append("," + data[wifiCar]);
        buf.append(")");
        return buf.toString();
    }

        
    public Measurement createFilteredCopy(Terms terms) {
        Measurement copy = new Measurement();
        copy.time = time;
        // Requires data to be set. The copy skips the sorting constructor, so its maps are exactly
        // what each createFilteredCopy call returns.
        copy.data = new TermMap[data.length];
        for (int i = 0; i < data.length; i++)
            copy.data[i] = data[i].createFilteredCopy(terms);
        return copy;
    }
}
