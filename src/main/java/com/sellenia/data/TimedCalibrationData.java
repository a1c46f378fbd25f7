/*
 * Adds a measurement time and a sequence number to CalibrationData. Calibration arguments go to a
 * CalibrationData constructor before the two extra fields are set. The time can be changed later
 * with setTime, but the sequence number has no setter.
 */
package com.sellenia.data;

public class TimedCalibrationData extends CalibrationData
{
  private long time;
  /**
   * Sequence number of this measurement point.
   */
  private int sequenceNumber;

  /**
   * Leaves time and sequenceNumber at zero.
   */
  public TimedCalibrationData()
  {}

  public TimedCalibrationData(int count,
                              CalibrationSession session,
                              long time,
                              int sequenceNumber)
  {
    super(count, session);
    this.time = time;
    this.sequenceNumber = sequenceNumber;
  }

  public TimedCalibrationData(CalibrationData calData,
                              long time,
                              int sequenceNumber)
  {
    super(calData);
    this.time = time;
    this.sequenceNumber = sequenceNumber;
  }

  /**
   * The sequence number is left at zero here.
   */
  public TimedCalibrationData(Entry[] entries, long time) {
    super(entries);
    this.time = time;
  }

  public TimedCalibrationData(Observation obs,
                              int smoothing,
                              int sequenceNumber)
  {
    super(obs, smoothing);
    // The time is taken from the observation's timestamp rather than passed in.
    time = obs.getTimestamp();
    this.sequenceNumber = sequenceNumber;
  }

  public long getTime()
  {
    return time;
  }

  public int getSequenceNumber()
  {
    return sequenceNumber;
  }

  public void setTime(long time) {
    this.time = time;
  }
}
