package com.sellenia.geometry;

/**
 * An affine projection from an original plane to a projected plane, fixed by three
 * non-collinear pairs of an original point and its projection.
 */
public class Projection {

    /** projected = (a*x + b*y + c, d*x + e*y + f) */
    private double a, b, c, d, e, f;
    /** original = (ia*x + ib*y, id*x + ie*y) applied to (projected - (c, f)) */
    private double ia, ib, id, ie;

    protected Projection(Point orig0, Point proj0, Point orig1, Point proj1, Point orig2, Point proj2) {
        this(orig0.getX(), orig0.getY(), proj0.getX(), proj0.getY(),
             orig1.getX(), orig1.getY(), proj1.getX(), proj1.getY(),
             orig2.getX(), orig2.getY(), proj2.getX(), proj2.getY());
    }

    protected Projection(double origX0, double origY0, double projX0, double projY0,
                         double origX1, double origY1, double projX1, double projY1,
                         double origX2, double origY2, double projX2, double projY2) {
        double ux1 = origX1 - origX0, uy1 = origY1 - origY0;
        double ux2 = origX2 - origX0, uy2 = origY2 - origY0;
        double det = ux1 * uy2 - ux2 * uy1;
        if (det == 0) {
            throw new IllegalArgumentException("Projection reference points are collinear");
        }
        double vx1 = projX1 - projX0, vy1 = projY1 - projY0;
        double vx2 = projX2 - projX0, vy2 = projY2 - projY0;
        a = (vx1 * uy2 - vx2 * uy1) / det;
        b = (vx2 * ux1 - vx1 * ux2) / det;
        d = (vy1 * uy2 - vy2 * uy1) / det;
        e = (vy2 * ux1 - vy1 * ux2) / det;
        c = projX0 - a * origX0 - b * origY0;
        f = projY0 - d * origX0 - e * origY0;
        double pdet = a * e - b * d;
        if (pdet == 0) {
            throw new IllegalArgumentException("Projected reference points are collinear");
        }
        ia = e / pdet;
        ib = -b / pdet;
        id = -d / pdet;
        ie = a / pdet;
    }

    public double getProjectedX(double x, double y) {
        return a * x + b * y + c;
    }

    public double getProjectedY(double x, double y) {
        return d * x + e * y + f;
    }

    public double getOriginalX(double x, double y) {
        return ia * (x - c) + ib * (y - f);
    }

    public double getOriginalY(double x, double y) {
        return id * (x - c) + ie * (y - f);
    }

    /**
     * The length of one projected unit along X, measured in the original plane with the
     * given lengths of one original unit along X and Y.
     */
    public double getProjectedXScale(double xScale, double yScale) {
        return Math.hypot(ia * xScale, id * yScale);
    }

    /** @see #getProjectedXScale(double, double) */
    public double getProjectedYScale(double xScale, double yScale) {
        return Math.hypot(ib * xScale, ie * yScale);
    }
}
