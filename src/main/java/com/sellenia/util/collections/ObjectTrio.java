/*
 * Bundles three objects, any of them null, into a key with final fields whose equality and hash
 * combine those of its parts, where null equals only null and hashes to zero.
 */
package com.sellenia.util.collections;

/**
 * Three objects, any of them null, usable as a hash key.
 */
public final class ObjectTrio {

    private final Object first;
    private final Object second;
    private final Object third;

    public ObjectTrio(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    private static int hash(Object o) {
        return o == null ? 0 : o.hashCode();
    }

    public boolean equals(Object o) {
        if (!(o instanceof ObjectTrio)) {
            return false;
        }
        ObjectTrio t = (ObjectTrio) o;
        return equal(first, t.first) && equal(second, t.second) && equal(third, t.third);
    }

    public int hashCode() {
        // Order matters: part hashes 1, 2, 3 give (1*31+2)*31+3 = 1026, while 3, 2, 1 give 2946.
        return (hash(first) * 31 + hash(second)) * 31 + hash(third);
    }

    public String toString() {
        return "(" + first + "," + second + "," + third + ")";
    }
}
