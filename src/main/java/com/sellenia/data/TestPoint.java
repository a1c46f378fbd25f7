/*
 * Pairs a TimedLocation, passed to the superclass constructor, with the TimedCalibrationData
 * measured there; toString prints the time and the x-y position.
 */
package com.sellenia.data;

import com.sellenia.location.TimedLocation;

public class TestPoint extends TimedLocation
{
  private TimedCalibrationData data;

  public TestPoint(TimedLocation loc, TimedCalibrationData data) {
    super(loc);
    this.data = data;
  }

  public TimedCalibrationData getData() {
    return data;
  }

  public String toString() {
    return "T=" + getTime() + " POS=" + getPoint().xyString();
  }
}
