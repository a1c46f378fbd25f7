package com.sellenia.geometry;

/**
 * A line segment from one point to another.
 */
public class Edge {

    private Point p1;
    private Point p2;

    public Edge(Point p1, Point p2) {
        this.p1 = p1;
        this.p2 = p2;
    }

    /** The point at fraction t (0..1) of the way from the first to the second point. */
    public Point getPoint(double t) {
        return new Point(p1).addMe(p1.getVectorTo(p2).multiplyMe(t));
    }

    /** The point of segment a-b that is nearest to p. */
    public static Point nearestPoint(Point p, Point a, Point b) {
        Point ab = a.getVectorTo(b);
        double len2 = ab.x * ab.x + ab.y * ab.y + ab.z * ab.z;
        if (len2 == 0) {
            return new Point(a);
        }
        Point ap = a.getVectorTo(p);
        double t = (ap.x * ab.x + ap.y * ab.y + ap.z * ab.z) / len2;
        return new Edge(a, b).getPoint(Math.max(0, Math.min(1, t)));
    }

    /** Distance from p to the segment a-b. */
    public static double distance(Point p, Point a, Point b) {
        return p.distance(nearestPoint(p, a, b));
    }

    /** 1 when p is left of the line a->b, -1 when right and 0 when on it. */
    public static int onSide(Point p, Point a, Point b) {
        double cross = (b.x - a.x) * (p.y - a.y) - (b.y - a.y) * (p.x - a.x);
        return cross > 0 ? 1 : (cross < 0 ? -1 : 0);
    }
}
