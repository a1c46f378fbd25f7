package com.sellenia.knowledgebase;

/**
 * A value of a variable. A value has components: 0 for a scalar, 0 = x and 1 = y for a
 * position. toString() gives the plain text of the value.
 */
public abstract class Value implements Comparable {

    public abstract Value createCopy();

    public double getDoubleValue(int i) {
        return Double.NaN;
    }

    public long getLongValue(int i) {
        return (long) getDoubleValue(i);
    }

    public int getIntValue(int i) {
        return (int) getLongValue(i);
    }

    public String getStringValue(int i) {
        return toString();
    }

    /** Whether the value compares as a number. */
    public boolean isNumeric() {
        return false;
    }

    /** Whether a stored value satisfies this value taken as a constraint. */
    public boolean matches(Value candidate) {
        return equals(candidate);
    }

    /** Numbers by value, anything else by its text. */
    public int compareTo(Object o) {
        Value other = (Value) o;
        if (isNumeric() && other.isNumeric()) {
            int c = Double.compare(getDoubleValue(0), other.getDoubleValue(0));
            return c != 0 ? c : Long.compare(getLongValue(0), other.getLongValue(0));
        }
        return String.valueOf(this).compareTo(String.valueOf(other));
    }
}
