/*
 * Holds a possibly null text as a knowledge-base value; ObjectUtils handles null in equality and
 * hashing, and toString shows null as empty.
 */
package com.sellenia.knowledgebase.value;

import com.sellenia.knowledgebase.Value;

import org.apache.commons.lang.ObjectUtils;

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
            // Trimming lets " 12.5 " parse as 12.5; a null text throws NullPointerException and
            // bad text NumberFormatException, and the catch turns both into NaN.
            return Double.parseDouble(value.trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    public boolean equals(Object o) {
        return o instanceof StringValue && ObjectUtils.equals(value, ((StringValue) o).value);
    }

    public int hashCode() {
        return ObjectUtils.hashCode(value);
    }

    public String toString() {
        return value == null ? "" : value;
    }
}
