/*
 * Holds one calibration session, which is an optional MeasurementInfo plus a list of calibration
 * data entries. The info can be given at construction or set later, and toString hands off to it.
 */
package com.sellenia.data.imp;

import com.sellenia.data.CalibrationData;
import com.sellenia.data.CalibrationSession;
import com.sellenia.data.MeasurementInfo;

import java.util.LinkedList;
import java.util.List;

public class CalibrationSessionImp implements CalibrationSession {
    private MeasurementInfo measurementInfo = null;
    /**
     * Removal matches elements by their equals method and drops only the first match.
     */
    private List calibrationDatas = new LinkedList();

    public CalibrationSessionImp() {
        // The no-argument form leaves the info null until setMeasurementInfo is called.
        this(null);
    }

    public CalibrationSessionImp(MeasurementInfo measurementInfo) {
        this.measurementInfo = measurementInfo;
    }

    /*
     * @see CalibrationSession#getMeasurementInfo()
     */
    public MeasurementInfo getMeasurementInfo() {
        return measurementInfo;
    }
    
    /*
     * @see CalibrationSession#setMeasurementInfo(MeasurementInfo)
     */
    public void setMeasurementInfo(MeasurementInfo measurementInfo) {
        this.measurementInfo = measurementInfo;
    }

    /*
     * @see CalibrationSession#removeCalibrationData(CalibrationData)
     */
    public void removeCalibrationData(CalibrationData data) {
        calibrationDatas.remove(data);
    }

    public String toString() {
        // With no info set this returns null, not an empty string.
        if(measurementInfo!=null) return measurementInfo.toString();
        else return null;
    }

}
