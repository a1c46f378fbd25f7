package com.sellenia.knowledgebase.value;

import com.sellenia.knowledgebase.Value;

/**
 * A text, possibly null.
 */
public class StringValue extends Value {

    private String value;

    StringValue() {
    }

    public StringValue(String value) {
        this.value = value;
    }

    public Value createCopy() {
        return new StringValue(value);
    }

    public String getStringValue(int i) {
        return value;
    }

    public double getDoubleValue(int i) {
        try {
            return Double.parseDouble(value.trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    public boolean equals(Object o) {
        return o instanceof StringValue && String.valueOf(value).equals(String.valueOf(((StringValue) o).value));
    }

    public int hashCode() {
        return String.valueOf(value).hashCode();
    }

    public String toString() {
        return value == null ? "" : value;
    }
}
