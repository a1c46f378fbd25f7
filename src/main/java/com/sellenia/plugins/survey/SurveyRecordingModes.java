/*
 * Integer mode codes that RecordModeChanged matches when it builds its text.
 */
package com.sellenia.plugins.survey;

public interface SurveyRecordingModes {

    public static final int RECORDING = 0;
    public static final int STOPPED   = 1;
    
}
