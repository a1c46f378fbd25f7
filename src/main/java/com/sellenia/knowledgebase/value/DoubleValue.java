/*
 * A double that can be changed in place; numeric, so Value.compareTo orders it by number, and
 * every component index reads and writes the same double.
 */
package com.sellenia.knowledgebase.value;

import com.sellenia.knowledgebase.Value;

/**
 * A double; it can be changed in place.
 */
public class DoubleValue extends Value {

    private double value;

    DoubleValue() {
    }

    public DoubleValue(double value) {
        this.value = value;
    }

    public Value createCopy() {
        return new DoubleValue(value);
    }

    public double getDoubleValue(int i) {
        return value;
    }

    public long getLongValue(int i) {
        // The cast truncates toward zero: 2.9 gives 2 and -2.9 gives -2.
        return (long) value;
    }

    public boolean isNumeric() {
        return true;
    }

    public void setDoubleValue(int i, double value) {
        this.value = value;
    }

    public boolean equals(Object o) {
        // Double.compare makes NaN equal to NaN and keeps 0.0 apart from -0.0.
        return o instanceof DoubleValue && Double.compare(((DoubleValue) o).value, value) == 0;
    }

    public int hashCode() {
        // Truncating keeps equal doubles on equal hashes; 2.5 and 2.9 share hash 2.
        return (int) value;
    }

    public String toString() {
        return String.valueOf(value);
    }
}
