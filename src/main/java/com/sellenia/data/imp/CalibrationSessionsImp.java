/*
 * Keeps calibration sessions in insertion order in a linked list. getCalibrationSessions hands out
 * that same list, so changes made through it show up here and the reverse.
 */
package com.sellenia.data.imp;

import com.sellenia.data.CalibrationSession;
import com.sellenia.data.CalibrationSessions;

import java.util.LinkedList;
import java.util.List;

public class CalibrationSessionsImp implements CalibrationSessions
{
    /**
     * Duplicates are allowed. remove drops only the first element that its equals method matches
     * to the argument.
     */
    private List calibrationSessions = new LinkedList();

    public CalibrationSessionsImp() {}

    /*
     * @see CalibrationSessions#addCalibrationSession(CalibrationSession)
     */
    public void addCalibrationSession(CalibrationSession session) {
        calibrationSessions.add(session);
    }

    /*
     * @see CalibrationSessions#removeCalibrationSession(CalibrationSession)
     */
    public void removeCalibrationSession(CalibrationSession session) {
        calibrationSessions.remove(session);
    }

    /*
     * @see CalibrationSessions#getCalibrationSessions()
     */
    public List getCalibrationSessions() {
        // Returns the internal list itself, not a copy.
        return calibrationSessions;
    }
}
