/*
 * Represents a device as an identifier plus a map of string attributes. Each constructor gives the
 * map the id's text under UNIQUE_ID_PROPERTY, directly or by copying another device's map. Most
 * reads and writes of the map lock on the map itself. equals and hashCode look only at the id,
 * while isIdentical also compares the attributes.
 */
package com.sellenia.device;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.ObjectUtils;

/**
 * This is base class for all different devices.
 */
public class Device
{
    protected DeviceID deviceID;
    /**
     * Keys and values are expected to be Strings, because the accessors cast what they read to
     * String.
     */
    protected Map attributes = new HashMap();

    public Device(DeviceID deviceID, Map attributes) {
        this(deviceID);
        // Entries in the given map go in after the unique-id entry, so one with the same key
        // replaces it.
        this.attributes.putAll(attributes);
    }
    
    public Device(DeviceID deviceID) {
        this.deviceID = deviceID;
        // deviceID must be non-null, and its text has the form "clientID/internalDeviceName".
        attributes.put(UNIQUE_ID_PROPERTY, deviceID.toString());
    }

    public Device(Device d) {
        deviceID = d.deviceID;
        // The DeviceID reference is shared, but the attributes are copied into this device's own
        // map, so later changes to either map leave the other alone.
        attributes.putAll(d.attributes);
    }

    public DeviceID getDeviceID() {
        return deviceID;
    }
    
    public String getAttribute(String key) {
        return (String) attributes.get(key);
    }
    
    public Properties getAttributes() {
        // Returns a snapshot, so changing the Properties does not change the device.
        Properties props = new Properties();
        if (attributes != null) {
            synchronized (attributes) {
                props.putAll(attributes);
            }
        }
        return props;
    }

    public boolean setAttribute(String key, String value) {
        synchronized (attributes) {
            String old = (String)attributes.put(key, value);
            // ObjectUtils.equals treats two nulls as equal. Setting "a" to "1" when it already
            // holds "1" returns false, while setting a new key to "1" returns true.
            return(!ObjectUtils.equals(old, value));
        }
    }

    public boolean setAttributes(Map newAttributes) {
        boolean changed = false;
        // setAttribute takes the same lock again inside this block, which Java monitors allow. The
        // result is true if at least one entry changed.
        synchronized (attributes) {
            Iterator iter = newAttributes.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry e = (Map.Entry) iter.next();
                if (setAttribute((String) e.getKey(),
                                 (String) e.getValue())) changed = true;
            }
        }
        return changed;
    }
    
    public String removeAttribute(String key) {
        synchronized (attributes) {
            return (String)attributes.remove(key);
        }
    }
    
    public String toString() {
        // Each key and value go on their own line, in the order the HashMap iterates them.
        String toReturn = "";
        toReturn += "Attributes: \n";
        synchronized (attributes) {
        Iterator i = attributes.keySet().iterator();
        while(i.hasNext()) {
            Object key = i.next();
            toReturn += key + ": " + attributes.get(key) + " \n";
        }
        }
        return toReturn;
    }

    public boolean equals(Object device) {
        // Any object that is not a Device ends in the caught cast exception and returns false.
        if (device == null) return false;
        try {
            Device other = (Device)device;
            return deviceID.equals(other.deviceID);
        } catch (ClassCastException e) {
            return false;
        }
    }
    
    public int hashCode() {
        return deviceID.hashCode();
    }

    /**
     * Stricter than equals, because both the id and every attribute entry must match. The argument
     * must be non-null.
     */
    public boolean isIdentical(Device device) {
        return deviceID.equals(device.deviceID) &&
            attributes.equals(device.attributes);
    }

    public final static String UNIQUE_ID_PROPERTY = "GENERAL.UNIQUE_ID";
}
