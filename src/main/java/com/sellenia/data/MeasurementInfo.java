/*
 * Declares get and set pairs for a measurement's measurer, notes, start and end times as long
 * values, and an untyped device ID.
 */
package com.sellenia.data;

public interface MeasurementInfo {
    public String getMeasurer();
    public void setMeasurer(String measurer);
    public String getNotes();
    public void setNotes(String notes);
    public long getStartTime();
    public void setStartTime(long startTime);
    public long getEndTime();
    public void setEndTime(long endTime);
    public Object getDeviceID();
    public void setDeviceID(Object deviceID);
}
