package com.sellenia.knowledgebase.value;

import com.sellenia.knowledgebase.Value;

/**
 * Something that happened, such as a change of the recording mode of a survey.
 */
public abstract class EventValue extends Value {

    protected EventValue() {
    }
}
