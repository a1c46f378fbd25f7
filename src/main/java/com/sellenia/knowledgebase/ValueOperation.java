package com.sellenia.knowledgebase;

public interface ValueOperation {

    /** @return false to stop */
    public boolean perform(Value value);
}
