/*
 * A mutable record of one measurement: who measured, free-form notes, start and end times, and a
 * device identity of any type, each with a getter and a setter.
 */
package com.sellenia.data.imp;

import com.sellenia.data.MeasurementInfo;

import java.util.Date;

public class MeasurementInfoImp implements MeasurementInfo {
    private String measurer;
    private String notes;
    /**
     * toString reads startTime and endTime as milliseconds since the epoch, so an unset time shows
     * as the epoch itself.
     */
    private long startTime;
    private long endTime;
    private Object deviceID;

    public MeasurementInfoImp() {
    }

    public String getMeasurer() {
        return measurer;
    }

    public void setMeasurer(String measurer) {
        this.measurer = measurer;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public Object getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(Object deviceID) {
        this.deviceID = deviceID;
    }

    public String toString() {
        // A null measurer prints as "null". Example: measurer "A" with both times 0 gives "A"
        // followed by the epoch date twice, joined by " - ".
        return measurer + " " + new Date(startTime) + " - " + new Date(endTime);
    }
}
