/*
 * Extends the Location description to TimedLocation by keeping its attributes and adding the time
 * field as a long.
 */
package com.sellenia.location.definition;

import com.sellenia.io.attribute.LongAttribute;
import com.sellenia.location.TimedLocation;

/**
 *  TimedLocation class declaration.
 */
public class TimedLocationDefinition extends LocationDefinition {
    public TimedLocationDefinition() throws Exception {
        super();
        // Comes after super() so the inherited modelNode and point attributes stay registered
        // under the new node class.
        setNodeClass(TimedLocation.class);
        addAttribute(new LongAttribute
                     (TimedLocation.class.getDeclaredField("time")));
    }
}
