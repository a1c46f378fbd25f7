/*
 * Holds one long as a numeric knowledge-base value; both numeric getters ignore their index and
 * return it.
 */
package com.sellenia.knowledgebase.value;

import com.sellenia.knowledgebase.Value;

/**
 * A long, such as a time in milliseconds.
 */
public class LongValue extends Value {

    private long value;

    LongValue() {
    }

    public LongValue(long value) {
        this.value = value;
    }

    public Value createCopy() {
        return new LongValue(value);
    }

    public double getDoubleValue(int i) {
        return value;
    }

    public long getLongValue(int i) {
        return value;
    }

    public boolean isNumeric() {
        return true;
    }

    public boolean equals(Object o) {
        return o instanceof LongValue && ((LongValue) o).value == value;
    }

    public int hashCode() {
        // The cast keeps only the low 32 bits, so 1 and 4294967297 share a hash.
        return (int) value;
    }

    public String toString() {
        return String.valueOf(value);
    }
}
