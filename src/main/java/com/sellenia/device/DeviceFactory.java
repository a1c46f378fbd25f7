/*
 * Lets callers build a Device, or a subclass of it, from an identifier and an attribute map.
 */
package com.sellenia.device;

import java.util.Map;

public interface DeviceFactory {
    public Device createDevice(DeviceID id, Map attributes);
}
