/*
 * Pairs an access point number with a signal strength value. Both are set only by the constructor,
 * and the no-argument form leaves them at zero.
 */
package com.sellenia.encoded;

public class EncodedSignalStrength {
    private int accessPoint;
    private int signalStrength;

    public EncodedSignalStrength()
    {
    }
    
    public EncodedSignalStrength(int accessPoint, int signalStrength) {
        this.accessPoint = accessPoint;
        this.signalStrength = signalStrength;
    }
    
    public int getAccessPointID() {
        return accessPoint;
    }

    public int getSignalStrength() {
        return signalStrength;
    }
}
