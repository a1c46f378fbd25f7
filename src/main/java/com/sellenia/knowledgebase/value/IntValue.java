/*
 * An int that cannot be changed once set; numeric, so every component index gives the same number
 * and compareTo orders it by value.
 */
package com.sellenia.knowledgebase.value;

import com.sellenia.knowledgebase.Value;

/**
 * An int.
 */
public class IntValue extends Value {

    private int value;

    IntValue() {
    }

    public IntValue(int value) {
        this.value = value;
    }

    public Value createCopy() {
        return new IntValue(value);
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
        // Only another IntValue is equal, so IntValue(2) neither equals nor, as a pattern, matches
        // DoubleValue(2.0), though compareTo between them gives 0.
        return o instanceof IntValue && ((IntValue) o).value == value;
    }

    public int hashCode() {
        return value;
    }

    public String toString() {
        return String.valueOf(value);
    }
}
