package com.sellenia.knowledgebase.value;

import com.sellenia.knowledgebase.Value;

/**
 * The values from low to high, both included; a null end is open.
 */
public class ValueRange extends Value {

    private Value low;
    private Value high;

    public ValueRange(Value low, Value high) {
        this.low = low;
        this.high = high;
    }

    public Value createCopy() {
        return new ValueRange(low, high);
    }

    public boolean matches(Value candidate) {
        return (low == null || low.compareTo(candidate) <= 0) && (high == null || high.compareTo(candidate) >= 0);
    }

    public String toString() {
        return "[" + low + "," + high + "]";
    }
}
