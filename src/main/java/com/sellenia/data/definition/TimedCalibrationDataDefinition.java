/*
 * Reuses the CalibrationData mapping, points it at TimedCalibrationData, and appends the time and
 * sequenceNumber fields.
 */
package com.sellenia.data.definition;

import com.sellenia.data.TimedCalibrationData;
import com.sellenia.io.attribute.IntAttribute;
import com.sellenia.io.attribute.LongAttribute;

public class TimedCalibrationDataDefinition
    extends CalibrationDataDefinition
{
  public TimedCalibrationDataDefinition() throws Exception {
    // The implicit superclass constructor has already registered entries and session, and it
    // passed true. Switching the node class and calling setUnique(false) must come after it.
    setNodeClass(TimedCalibrationData.class);
    setUnique(false);

    addAttribute(new LongAttribute(TimedCalibrationData.class.getDeclaredField("time")));
    addAttribute(new IntAttribute(TimedCalibrationData.class.getDeclaredField("sequenceNumber")));
  }
}
