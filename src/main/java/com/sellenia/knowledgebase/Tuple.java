/*
 * Holds one row of a view as an array of values indexed by column. Each typed getter reads
 * component 0 of that column's value through the value's own conversion.
 */
package com.sellenia.knowledgebase;

/**
 * One row of a view: the values of its variables.
 */
public class Tuple {

    private final Value[] values;

    /**
     * Keeps the given array itself rather than a copy, so later writes to that array show in this
     * tuple.
     */
    public Tuple(Value[] values) {
        this.values = values;
    }

    public Value getValue(int i) {
        return values[i];
    }

    public long getLongValue(int i) {
        return values[i].getLongValue(0);
    }

    public int getIntValue(int i) {
        return values[i].getIntValue(0);
    }

    public String getStringValue(int i) {
        return values[i].getStringValue(0);
    }

    public double getDoubleValue(int i) {
        return values[i].getDoubleValue(0);
    }

    public String toString() {
        return java.util.Arrays.asList(values).toString();
    }
}
