/*
 * Wraps a boolean as a value whose numeric component is 1 for true and 0 for false.
 */
package com.sellenia.knowledgebase.value;

import com.sellenia.knowledgebase.Value;

public class BooleanValue extends Value {

    private boolean value;

    BooleanValue() {
    }

    public BooleanValue(boolean value) {
        this.value = value;
    }

    public Value createCopy() {
        return new BooleanValue(value);
    }

    /**
     * isNumeric stays false, so comparing two booleans goes by their text, and "false" sorts
     * before "true".
     */
    public double getDoubleValue(int i) {
        return value ? 1 : 0;
    }

    public boolean equals(Object o) {
        return o instanceof BooleanValue && ((BooleanValue) o).value == value;
    }

    public int hashCode() {
        return value ? 1 : 0;
    }

    public String toString() {
        return String.valueOf(value);
    }
}
