/*
 * Maps between longitude/latitude and planar x, y through three control points, each pairing a
 * point with a position, which are handed to the Projection superclass as (lon, lat, x, y) groups.
 * getPoint sends positions forward through getProjectedX and getProjectedY, while getLongitude,
 * getLatitude and getLLPosition send x, y back through getOriginalX and getOriginalY. The
 * constructor also measures the ground length of one arc second at the first control point, which
 * the pixels-per-meter methods scale up to a degree.
 */
package com.sellenia.location;

import com.sellenia.geometry.Point;
import com.sellenia.geometry.Projection;

public class LLProjection extends Projection {

    private Datum fromDatum;
    private Datum toDatum;

    private double secLenLat;
    private double secLenLon;

    public LLProjection(Point x0, LLPosition latLon0, Point x1, LLPosition latLon1, Point x2, LLPosition latLon2) {
        // Unpacks each control point into x, y, latitude, longitude, the argument order of the
        // numeric constructor; altitudes and z values are dropped.
        this(x0.getX(), x0.getY(), latLon0.getLatitude(), latLon0.getLongitude(),
             x1.getX(), x1.getY(), latLon1.getLatitude(), latLon1.getLongitude(),
             x2.getX(), x2.getY(), latLon2.getLatitude(), latLon2.getLongitude());
    }

    public LLProjection(double x0, double y0, double lat0, double lon0, double x1, double y1, double lat1, double lon1, double x2, double y2, double lat2, double lon2) {

        // The superclass takes longitude before latitude, so longitude is the source of projected
        // x and latitude the source of projected y.
        super(lon0, lat0, x0, y0, lon1, lat1, x1, y1, lon2, lat2, x2, y2);

        // Measure the length of one arc second in each direction at the origin
        LLPosition pos00 = new LLPosition(lon0, lat0, 0);
        // One arc second is 1/3600.0 of a degree; the two offset positions step north and east of
        // the origin.
        LLPosition pos01 = new LLPosition(lon0, lat0+(1/3600.0), 0);
        LLPosition pos10 = new LLPosition(lon0+(1/3600.0), lat0, 0);

        secLenLon = pos00.distanceTo(pos10);
        secLenLat = pos00.distanceTo(pos01);

    }

    public double getPixelsPerMeterX() {
        // Multiplying by 3600 turns the arc-second lengths into one-degree lengths before the
        // superclass scale is taken; the result is its reciprocal.
        return 1/(super.getProjectedXScale(secLenLon*3600, secLenLat*3600));
    }

    public double getPixelsPerMeterY() {
        return 1/(super.getProjectedYScale(secLenLon*3600, secLenLat*3600));
    }

    public Point getPoint(LLPosition pos) {
        return getPoint(pos.getLatitude(), pos.getLongitude(), pos.getAltitude());
    }

    /**
     * Takes latitude first but passes longitude first to the projection; altitude passes through
     * unchanged as z.
     */
    public Point getPoint(double lat, double lon, double alt) {
        double x = getProjectedX(lon, lat), y = getProjectedY(lon, lat);
        return new Point(x, y, alt);
    }

    public double getLongitude(double x, double y) {
        return getOriginalX(x, y);
    }

    public double getLatitude(double x, double y) {
        return getOriginalY(x, y);
    }

    public LLPosition getLLPosition(double x, double y, double z) {
        return new LLPosition(getLongitude(x, y), getLatitude(x, y), z);
    }

    /** TESTING ONLY **/
    public static void main(String[] args) {

        Point p1, p2, p3;
        LLPosition l1, l2, l3;
        LLProjection pr;
        LLPosition tst1, tst2;
        Point res1, res2;

        // First test: one degree of longitude or latitude maps to 5 units along x or y.
        p1 = new Point(0, 0, 0);
        p2 = new Point(5, 0, 0);
        p3 = new Point(0, 5, 0);

        l1 = new LLPosition(10, 10, 0);
        l2 = new LLPosition(11, 10, 0);
        l3 = new LLPosition(10, 11, 0);

        pr = new LLProjection(p1, l1, p2, l2, p3, l3);
        tst1 = new LLPosition(10.5, 10.1, 0);
        tst2 = new LLPosition(12, 9, 0);

        res1 = pr.getPoint(tst1);
        res2 = pr.getPoint(tst2);

        System.out.println(tst1 + " -> " + res1);
        System.out.println(tst2 + " -> " + res2);
        System.out.println();

        p1 = new Point(0, 0, 0);
        p2 = new Point(30, 0, 0);
        p3 = new Point(0, 30, 0);

        l1 = new LLPosition(10, 80, 0);
        // Second test: control points one arc second apart at 80 degrees latitude, placed 30 units
        // from the origin.
        l2 = new LLPosition(10+(1/3600.0), 80, 0);
        l3 = new LLPosition(10, 80+(1/3600.0), 0);

        pr = new LLProjection(p1, l1, p2, l2, p3, l3);
        System.out.println("Pixels per x: "+pr.getPixelsPerMeterX());
        System.out.println("Pixels per y: "+pr.getPixelsPerMeterY());

    }

}
