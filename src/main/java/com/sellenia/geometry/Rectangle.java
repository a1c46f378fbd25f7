package com.sellenia.geometry;

/**
 * An axis-aligned rectangle.
 */
public class Rectangle {

    private final Point lowerLeft;
    private final Point upperRight;

    public Rectangle(Point lowerLeft, Point upperRight) {
        this.lowerLeft = new Point(lowerLeft);
        this.upperRight = new Point(upperRight);
    }

    /** The corner with the smallest coordinates. */
    public Point getLowerLeftCorner() {
        return new Point(lowerLeft);
    }

    /** The corner with the largest coordinates. */
    public Point getUpperRightCorner() {
        return new Point(upperRight);
    }
}
