/*
 * Finds devices in a list by attribute name and value with DeviceUtils: findDevice gives the one
 * match or null, and findAllDevices gives every match in list order or an empty array. Devices
 * with equal IDs are treated as one device in a set.
 */
package com.sellenia.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

/** Finding devices by attribute. */
public class DevicesTest {

    @Test
    public void findOneAndAllByAttribute() {
        Device a = new Device(new DeviceID("c1", "Cisco350"));
        a.setAttribute("vendor", "Cisco");
        Device b = new Device(new DeviceID("c2", "Nokia"));
        b.setAttribute("vendor", "Nokia");
        Device c = new Device(new DeviceID("c3", "Cisco1200"));
        c.setAttribute("vendor", "Cisco");
        List devices = Arrays.asList(new Device[] { a, b, c });

        assertSame(b, DeviceUtils.findDevice("vendor", "Nokia", devices));
        // Matches keep the list order: a before c, with b skipped.
        assertEquals(Arrays.asList(new Device[] { a, c }),
                     Arrays.asList(DeviceUtils.findAllDevices("vendor", "Cisco", devices)));
        assertNull(DeviceUtils.findDevice("vendor", "Apple", devices));
        // With no match the array is empty, not null.
        assertEquals(0, DeviceUtils.findAllDevices("vendor", "Apple", devices).length);
        // devices with the same id are one device in a set
        assertTrue(new HashSet(devices).contains(new Device(new DeviceID("c2", "Nokia"))));
    }
}
