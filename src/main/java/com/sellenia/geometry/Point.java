package com.sellenia.geometry;

/**
 * A point (or a vector) in three dimensions. The z coordinate is zero for map points.
 */
public class Point implements Comparable {

    double x;
    double y;
    double z;

    public Point() {
    }

    public Point(double x, double y) {
        this(x, y, 0);
    }

    public Point(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Point(Point p) {
        this(p.x, p.y, p.z);
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    /** Euclidean distance to another point. */
    public double distance(Point p) {
        double dx = x - p.x, dy = y - p.y, dz = z - p.z;
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /** Length of this point taken as a vector. */
    public double getLength() {
        return Math.sqrt(x * x + y * y + z * z);
    }

    /** Multiplies this vector by f in place. */
    public Point multiplyMe(double f) {
        x *= f;
        y *= f;
        z *= f;
        return this;
    }

    /** Adds p to this vector in place. */
    public Point addMe(Point p) {
        x += p.x;
        y += p.y;
        z += p.z;
        return this;
    }

    /** The vector from this point to p. */
    public Point getVectorTo(Point p) {
        return new Point(p.x - x, p.y - y, p.z - z);
    }

    public int compareTo(Object o) {
        Point p = (Point) o;
        int c = Double.compare(x, p.x);
        if (c == 0) {
            c = Double.compare(y, p.y);
        }
        return c != 0 ? c : Double.compare(z, p.z);
    }

    public String xyString() {
        return "(" + x + "," + y + ")";
    }

    public String toString() {
        return "(" + x + "," + y + "," + z + ")";
    }
}
