/*
 * Joins two encoded locations as the endpoints of a rail, and both are fixed at construction.
 */
package com.sellenia.encoded;

public class EncodedRail {
    private EncodedLocation from;
    private EncodedLocation to;

    public EncodedRail(EncodedLocation from, EncodedLocation to) {
        this.from = from;
        this.to = to;
    }

    public EncodedLocation getFrom() {
        return from;
    }

    public EncodedLocation getTo() {
        return to;
    }

}
