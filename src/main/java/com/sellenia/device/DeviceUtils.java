/*
 * Searches a collection of Device objects for those whose attribute under a key equals a given
 * string. findDevice returns the first match and findAllDevices returns every match.
 */
package com.sellenia.device;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DeviceUtils {
    
    public static Device findDevice(String key, String value,
                                    Collection devices) {
        // The collection's iteration order decides which match is returned first. Every element
        // must be a Device or the cast fails.
        Iterator i = devices.iterator();
        while (i.hasNext()) {
            Device d = (Device)i.next();
            Object attr = d.getAttribute(key);
            // A device that lacks the key never matches, even when the value searched for is null.
            if (attr != null && attr.equals(value))
                return d;
        }
        return null;
    }
    
    public static Device[] findAllDevices(String key, String value,
                                          Collection devices)
    {
        List found = new LinkedList();

        Iterator i = devices.iterator();
        while (i.hasNext()) {
            Device d = (Device)i.next();
            Object attr = d.getAttribute(key);
            if (attr != null && attr.equals(value)) {
                found.add(d);
            }
        }
        // Returns an empty array when nothing matches, never null.
        return (Device[])found.toArray(new Device[found.size()]);
    }
}
