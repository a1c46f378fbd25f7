/*
 * Bundles an array of signal strength readings with a long time value. The array is kept and
 * returned as given, so it is shared with the caller.
 */
package com.sellenia.encoded;

public class EncodedSignalStrengths {
    private long time;
    private EncodedSignalStrength[] signalStrengths;

    public EncodedSignalStrengths()
    {
    }
    
    public EncodedSignalStrengths(long time,
            EncodedSignalStrength[] signalStrengths) {
        this.time = time;
        this.signalStrengths = signalStrengths;
    }

    public long getTime() {
        return time;
    }

    
    public EncodedSignalStrength[] getSignalStrengths() {
        return signalStrengths;
    }

}
