package com.sellenia.geometry;

/**
 * A bounding box that grows to include the points given to it.
 */
public class ModifiableRectangle {

    private Point min;
    private Point max;

    public void update(Point p) {
        if (p == null) {
            return;
        }
        if (min == null) {
            min = new Point(p);
            max = new Point(p);
        } else {
            min = new Point(Math.min(min.x, p.x), Math.min(min.y, p.y), Math.min(min.z, p.z));
            max = new Point(Math.max(max.x, p.x), Math.max(max.y, p.y), Math.max(max.z, p.z));
        }
    }

    /** The bounds so far, or a rectangle of NaNs when no point was given. */
    public Rectangle getRectangle() {
        if (min == null) {
            Point nan = new Point(Double.NaN, Double.NaN, Double.NaN);
            return new Rectangle(nan, nan);
        }
        return new Rectangle(min, max);
    }
}
