package com.sellenia.knowledgebase.transaction;

import com.sellenia.knowledgebase.value.UniqueValue;

/**
 * The event of a transaction that created a unique value.
 */
public class UniqueValueCreated {

    private UniqueValue uniqueValue;

    public UniqueValueCreated(UniqueValue uniqueValue) {
        this.uniqueValue = uniqueValue;
    }

    public UniqueValue getUniqueValue() {
        return uniqueValue;
    }
}
