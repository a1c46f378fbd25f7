/*
 * Maps GPSObservation's four doubles (latitude, longitude, direction and speed) with addAttribute
 * calls after the superclass constructor instead of an attribute array. Each lookup throws
 * NoSuchFieldException if its field is missing.
 */
package com.sellenia.data.definition;

import com.sellenia.encoded.GPSObservation;
import com.sellenia.io.Definition;
import com.sellenia.io.attribute.DoubleAttribute;

public class GPSObservationDefinition
    extends Definition
{
  public GPSObservationDefinition() throws NoSuchFieldException {
    super(GPSObservation.class, false);
    addAttribute(new DoubleAttribute(GPSObservation.class.getDeclaredField("latitude")));
    addAttribute(new DoubleAttribute(GPSObservation.class.getDeclaredField("longitude")));
    addAttribute(new DoubleAttribute(GPSObservation.class.getDeclaredField("direction")));
    addAttribute(new DoubleAttribute(GPSObservation.class.getDeclaredField("speed")));
  }
}
