package com.sellenia.geometry;

/**
 * Geometric helper functions.
 */
public class Geometry {

    /** Heading in radians of the vector from one point to another. */
    public static double getAngle(Point from, Point to) {
        return Math.atan2(to.y - from.y, to.x - from.x);
    }
}
