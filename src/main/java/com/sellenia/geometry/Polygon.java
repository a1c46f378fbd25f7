package com.sellenia.geometry;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A polygon given by its corner points (a stored ring repeats its first point last).
 */
public class Polygon {

    private List points = new LinkedList();

    public Polygon() {
    }

    public List getPoints() {
        return points;
    }

    /** Whether p lies inside the polygon in the x-y plane (even-odd rule). */
    public boolean includes(Point p) {
        if (p == null || points.isEmpty()) {
            return false;
        }
        boolean inside = false;
        Point prev = (Point) points.get(points.size() - 1);
        for (Iterator i = points.iterator(); i.hasNext();) {
            Point cur = (Point) i.next();
            if ((cur.y > p.y) != (prev.y > p.y)
                && p.x < (prev.x - cur.x) * (p.y - cur.y) / (prev.y - cur.y) + cur.x) {
                inside = !inside;
            }
            prev = cur;
        }
        return inside;
    }
}
