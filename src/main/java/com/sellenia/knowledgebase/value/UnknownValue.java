package com.sellenia.knowledgebase.value;

import com.sellenia.knowledgebase.Value;

/**
 * A value that is not known (yet), of the given number of components.
 */
public class UnknownValue extends Value {

    private int dimension = 1;

    public UnknownValue() {
    }

    public UnknownValue(int dimension) {
        this.dimension = dimension;
    }

    public Value createCopy() {
        return new UnknownValue(dimension);
    }

    public boolean equals(Object o) {
        return o instanceof UnknownValue;
    }

    public int hashCode() {
        return 0;
    }

    public String toString() {
        return "";
    }
}
