/*
 * An event value holding an integer recording mode; copying, equality and hashing all depend only
 * on that mode, and toString maps it to message text looked up by key.
 */
package com.sellenia.plugins.survey;

import com.sellenia.knowledgebase.Value;
import com.sellenia.knowledgebase.value.EventValue;

import java.text.MessageFormat;

public class RecordModeChanged extends EventValue {

    private int mode;
    
    /**
     * Leaves mode at 0, which equals RECORDING.
     */
    public RecordModeChanged() {
    }

    public RecordModeChanged(int mode) {
        this.mode = mode;
    }

    public Value createCopy() {
        return new RecordModeChanged(mode);
    }

    public int getMode() {
        return this.mode;
    }
    
    /**
     * Returns the mode itself, so two events that are equal also hash alike.
     */
    public int hashCode() {
        return this.mode;
    }
    
    public boolean equals(Object obj) {
        return obj instanceof RecordModeChanged && 
            ((RecordModeChanged) obj).mode == this.mode;
    }

    public String toString() {
        switch(mode) {
            case SurveyRecordingModes.RECORDING:
                return Messages.getString("RecordModeChanged.Recording");
            case SurveyRecordingModes.STOPPED:
                return Messages.getString("RecordModeChanged.Stopped");
            // Any other mode, for example 5, is formatted into the Unknown message.
            default: 
                return MessageFormat.format(Messages.getString("RecordModeChanged.Unknown"), new Integer(mode)); 
        }
    }

}
