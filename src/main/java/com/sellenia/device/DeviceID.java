/*
 * Identifies a device by a client id and an internal device name, which toString writes as
 * "client/name" and fromString parses back. equals and hashCode use both parts and expect both to
 * be non-null.
 */
package com.sellenia.device;

public class DeviceID {
    public DeviceID(){
        
    }
    
    public DeviceID(String clientID, String internalDeviceName){
        this.clientID = clientID;
        this.internalDeviceName = internalDeviceName;
    }
    
    public int hashCode() {
        return clientID.hashCode() + internalDeviceName.hashCode();
    }

    public boolean equals(Object o) {
        if (!(o instanceof DeviceID)) return false;
        DeviceID other = (DeviceID)o;
        if (!clientID.equals(other.clientID)) return false;
        return internalDeviceName.equals(other.internalDeviceName);
    }
    
    public String toString() {
        return clientID + '/' + internalDeviceName;
    }
    
    public static DeviceID fromString(String str) {
        // Splits at the first slash, so "c/a/b" gives client "c" and name "a/b". A string with no
        // slash gets an empty client id.
        int pos = str.indexOf('/');
        if (pos < 0) return new DeviceID("", str);
        return new DeviceID(str.substring(0, pos), str.substring(pos+1));
    }

    public String getClientID() {
        return clientID;
    }
    
    public String getInternalDeviceName() {
        return internalDeviceName;
    }
    
    public String clientID;
    public String internalDeviceName;
}
