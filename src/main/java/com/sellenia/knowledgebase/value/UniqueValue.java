package com.sellenia.knowledgebase.value;

import com.sellenia.knowledgebase.Value;

/**
 * The id of an entity of a knowledge base.
 */
public class UniqueValue extends Value {

    private int id;

    UniqueValue() {
    }

    public UniqueValue(int id) {
        this.id = id;
    }

    public Value createCopy() {
        return new UniqueValue(id);
    }

    public int getIntValue() {
        return id;
    }

    public double getDoubleValue(int i) {
        return id;
    }

    public long getLongValue(int i) {
        return id;
    }

    public boolean isNumeric() {
        return true;
    }

    /** Makes this value the same unique as the other. */
    public void copy(UniqueValue other) {
        id = other.id;
    }

    public boolean equals(Object o) {
        return o instanceof UniqueValue && ((UniqueValue) o).id == id;
    }

    public int hashCode() {
        return id;
    }

    public String toString() {
        return "#" + id;
    }
}
