package com.sellenia.location;

import com.sellenia.geometry.Point;

import java.util.HashMap;
import java.util.Map;

/**
 * A datum provides a reference ellipsoid which links real-world coordinates (lat/lon)
 * to points in 3D space.<p>
 *
 * This class provides routines to change between datums by translating, rotating and
 * scaling rectilinear coordinates. The general approach is to convert all
 * longitude/latitude values into their rectilinear equivalents to points, convert
 * these points to the new datum, then convert these points back to longitude/latitudes in
 * the new datum.
 */

public class Datum {

    /**
     * Seven-parameter shift applied by transformCartesian. dX, dY and dZ are translations in the
     * units of the cartesian points. The rotations are small angles in radians. S is the scale's
     * offset from 1, so S = 0 means no scaling. This is an inner class, so each instance belongs
     * to an enclosing Datum.
     */
    public class TransformationConstants {
        public double dX = 0.0;
        public double dY = 0.0;
        public double dZ = 0.0;

        public double rotX = 0.0;
        public double rotY = 0.0;
        public double rotZ = 0.0;

        public double S = 0.0;

        private boolean sevenConstants = false;

        /**
         * Translation only: rotations and scale stay zero, so transformCartesian applies a scale
         * factor of exactly 1.
         */
        public TransformationConstants(double dX, double dY, double dZ) {
            this.dX = dX;
            this.dY = dY;
            this.dZ = dZ;

            this.rotX = 0.0;
            this.rotY = 0.0;
            this.rotZ = 0.0;
            this.S = 0.0;
        }
        public TransformationConstants(double dX, double dY, double dZ, double rotX, double rotY, double rotZ, double S) {
            this.sevenConstants = true;

            this.dX = dX;
            this.dY = dY;
            this.dZ = dZ;

            this.rotX = rotX;
            this.rotY = rotY;
            this.rotZ = rotZ;

            this.S = S;
        }

    }

    /**
     * Keyed by the target Datum. Datum does not override equals or hashCode, so a lookup matches
     * only the same instance, not another datum with the same name.
     */
    private Map transformations = new HashMap();

    /**
     * Get the transformation information to move between this datum and the given datum,
     * or null if no transformation information found.
     *
     * @param toSystem The coordinate system to transform to.
     *
     * @return The transformation information to move between this and the given system, or null if no information is available.
     */
    public TransformationConstants getTransformationConstants(Datum toSystem) {
        // Filled on the first lookup from any datum, so the predefined datums are fully built
        // before entries are added to them.
        if (!transformationsInitialized) {
            initTransformations();
        }
        return (TransformationConstants) transformations.get(toSystem);
    }

    /**
     * Add the transformation information to move between two datums.<p>
     *
     * WARNING: This method will generate an inverse transformation. Make sure you aren't duplicating
     * your transformations.
     *
     * @param from   The reference datum for the transformation.
     * @param to     The target datum for the transformation.
     * @param dX     The x translation.
     * @param dY     The y translation.
     * @param dZ     The z translation.
     * @param rotX   The x rotation.
     * @param rotY   The y rotation.
     * @param rotZ   The z rotation.
     * @param S      The scaling value.
     */
    public static void addTransformation(Datum from, Datum to, double dX, double dY, double dZ, double rotX, double rotY, double rotZ, double S) {
        // Stores the forward entry on from and a reverse entry on to. The reverse entry negates
        // the translations and rotations and uses the reciprocal scale factor. Example: S =
        // -1.2e-06 gives 1/(1 - 1.2e-06) - 1, about 1.2000014e-06. S = -1 divides by zero and
        // gives an infinite reverse scale.
        from.addTransformationConstants(to, dX, dY, dZ, rotX, rotY, rotZ, S);
        to.addTransformationConstants(from, -dX, -dY, -dZ, -rotX, -rotY, -rotZ, (1 / (S + 1)) - 1);
    }

    /**
     * Add the transformation constants to move between this datum and the given system.
     *
     * @param toSystem  The coordinate system to transform to.
     * @param dX        The x translation.
     * @param dY        The y translation.
     * @param dZ        The z translation.
     * @param rotX      The x rotation.
     * @param rotY      The y rotation.
     * @param rotZ      The z rotation.
     * @param S         The scaling value.
     */
    public void addTransformationConstants(Datum toSystem, double dX, double dY, double dZ, double rotX, double rotY, double rotZ, double S) {
        addTransformationConstants(toSystem, new TransformationConstants(dX, dY, dZ, rotX, rotY, rotZ, S));
    }

    /**
     * Add the transformation constants to move between this datum and the given system.
     *
     * @param toSystem  The coordinate system to transform to.
     * @param tc        The transformation constants for this transformation.
     */
    public void addTransformationConstants(Datum toSystem, TransformationConstants tc) {
        // Replaces any earlier entry for the same target; one transformation is kept per target.
        transformations.put(toSystem, tc);
    }

    /**
     * Runs once; later calls return at once. Every registered transformation starts from WGS84.
     * Any two other predefined datums reach each other only through the two-step route in
     * transformCartesian.
     */
    private static void initTransformations() {

        if (transformationsInitialized) {
            return;
        }

        // Identity entry, so a WGS84 to WGS84 lookup finds constants with no offsets.
        WGS84Datum.addTransformationConstants(WGS84Datum, 0, 0, 0, 0, 0, 0, 0);
        // Rotations are given in radians and scales as offsets from 1, the forms
        // transformCartesian applies directly.
        addTransformation(WGS84Datum, WGS72Datum, 0, 0, -4.5, 0, 0, -2.6858677933468294e-06, -2.2599999999999999e-07);
        addTransformation(WGS84Datum, ED50Datum, 89.5, 93.8, 123.1, 0, 0, 7.563093425308762e-07, -1.2e-06);
        addTransformation(WGS84Datum, ED87Datum, 82.97, 99.72, 110.71, 5.075999241216842e-07, -1.5029224114395614e-07, -3.8979019961206694e-07, 3.143e-07);

        transformationsInitialized = true;
    }

    /** Ellipsoid radius. */
    private double radius;

    /** Ellipsoid polar radius. */
    private double polarRadius;

    /** Eccentricity squared. */
    private double eccentricitySquared;

    /** Ellipsoid flattening. */
    private double flattening;

    /** Name of the datum. */
    private String name;

    /** Hash of datums indexed by name. */
    private static Map datums = new HashMap();

    /** Conversion factor of seconds to radians. */
    private static final double sToRad = 0.00000484813681109536;

    /** Conversion factor of ppm to radians. */
    private static final double ppmToRad = 0.000001;

    /** Have the transformations been initted yet? */
    private static boolean transformationsInitialized = false;

    /**
     * These must stay below the static datums map. Static fields initialize in textual order, and
     * each constructor puts into that map.
     */
    public static final Datum WGS84Datum = new Datum("WGS84", 6378137.000, 0.00669437999014);
    public static final Datum WGS72Datum = new Datum("WGS72", 6378135.000, 0.0066943178);
    public static final Datum ED50Datum = new Datum("ED50", 6378388.000, 0.00672267002);
    /**
     * Same ellipsoid as ED50; the two differ only in their transformation constants from WGS84.
     */
    public static final Datum ED87Datum = new Datum("ED87", 6378388.000, 0.00672267002);

    /**
     * Build a new datum and register it in the global directory of datums under its
     * lower-cased name.
     */
    public Datum(String name, double radius, double eccentricitySquared) {
        this.name = name;
        this.radius = radius;
        this.eccentricitySquared = eccentricitySquared;
        // Flattening from eccentricity squared: f = 1 - sqrt(1 - e²). For WGS84, e² =
        // 0.00669437999014 gives f ≈ 0.0033528 and a polar radius of about 6356752.3.
        this.flattening = 1.0 - Math.sqrt(1.0 - eccentricitySquared);
        this.polarRadius = radius * (1.0 - flattening);
        // A later datum whose name matches ignoring case replaces this one in getDatumByName,
        // though this object stays usable.
        datums.put(name.toLowerCase(), this);
    }

    /**
     * Get a Datum by checking global directory of datums.
     *
     * @param name The name of the datum to return.
     * @return The datum with that name, or null if none matches.
     */
    public static Datum getDatumByName(String name) {
        // Case-insensitive lookup; a null name throws NullPointerException.
        return (Datum) datums.get(name.toLowerCase());
    }

    /**
     * Retrieve the name of this datum.
     *
     * @return The name of this datum.
     */
    public String getName() {
        return name;
    }

    /**
     * Retrieve the radius along the axis of this datum.
     *
     * @return The ellipsoid radius along the axis of this datum.
     */
    public double getRadius() {
        return radius;
    }

    /**
     * Retrieve the radius along the poles of this datum.
     *
     * @return The ellipsoid radius along the poles of this datum.
     */
    public double getPolarRadius() {
        return polarRadius;
    }

    /**
     * Retrieve the eccentricity squared of this datum.
     *
     * @return The eccentricity squared of this datum.
     */
    public double getEccentricitySquared() {
        return eccentricitySquared;
    }

    /**
     * Convert degrees to radians, by multiplying by Π/180.
     *
     * @param deg The number of degrees to convert.
     * @return The number of radians that closes matches the number of degrees.
     */
    private static double degToRad(double deg) {
        return deg * (Math.PI / 180.0);
    }

    /**
     * Convert radians to degrees, by multiplying by 180/Π.
     *
     * @param rad The number of radians to convert.
     * @return The number of degrees that closes matches the number of radients.
     */
    private static double radToDeg(double rad) {
        return rad * (180.0 / Math.PI);
    }

    /**
     * Retrieve the default Datum, which is WGS-84.
     *
     * @return The default datum.
     */
    public static Datum getDefaultDatum() {
        return WGS84Datum;
    }

    /**
     * Retrieve the radius of curvature in the prime vertical at the given latitude.
     * Larger latitudes (nearer the poles) generate a larger radius.
     *
     * @param lat The latitude in radians.
     */
    private double radiusOfCurvatureInPrimeVertical(double lat) {

        double s = Math.sin(lat);
        // N = a / sqrt(1 - e² sin² lat). At the equator N equals the radius; at the poles it is
        // radius / sqrt(1 - e²), about 6399593.6 for WGS84.
        return radius / Math.sqrt(1.0 - eccentricitySquared * s * s);

    }

    /**
     * Transform a longitude and latitude position to rectilinear form for this datum.
     */
    public Point transformLLtoCartesian(LLPosition position) {
        return transformLLtoCartesian(position.getLongitude(), position.getLatitude(), position.getAltitude());
    }

    /**
     * Transform a longitude and latitude position to rectilinear form for this datum.
     */
    public Point transformLLtoCartesian(double longitude, double latitude, double height) {

        // Inputs are degrees; height is measured along the ellipsoid normal in the same units as
        // the radius.
        longitude = degToRad(longitude);
        latitude = degToRad(latitude);

        double N = radiusOfCurvatureInPrimeVertical(latitude);

        double x = (N + height) * Math.cos(latitude) * Math.cos(longitude);
        double y = (N + height) * Math.cos(latitude) * Math.sin(longitude);
        // The (1 - e²) factor puts the pole on the polar radius: at latitude 90 and height 0, z =
        // N(1 - e²) = radius · sqrt(1 - e²).
        double z = (N * (1.0 - eccentricitySquared) + height) * Math.sin(latitude);

        return new Point(x, y, z);
    }

    /**
     * Convert an x, y, and z to longitude and latitude for the given datum. There
     * is no fallback calculation; the returned values may be NaN.
     */
    public LLPosition transformCartesianToLL(double x, double y, double z) {

        // Closed-form estimate with no iteration. theta is an auxiliary angle and esq2 is the
        // second eccentricity squared. A point at the origin makes theta 0/0 and so NaN.
        double p = Math.sqrt(x * x + y * y);

        double theta = Math.atan(z * radius / (p * polarRadius));
        double esq = eccentricitySquared;
        double esq2 = (radius * radius - polarRadius * polarRadius) / (polarRadius * polarRadius);
        double s = Math.sin(theta);
        double c = Math.cos(theta);
        double lat = Math.atan((z + esq2 * polarRadius * s * s * s) / (p - esq * radius * c * c * c));
        // atan2 keeps the quadrant, giving longitude from -180 to 180 degrees.
        double lon = Math.atan2(y, x);

        double N = radiusOfCurvatureInPrimeVertical(lat);
        // Height above the ellipsoid along the normal through the computed latitude.
        double alt = p / Math.cos(lat) - N;

        return new LLPosition(radToDeg(lon), radToDeg(lat), alt);
    }

    /**
     * Given a point from this datum, convert it to the same position in a target datum in
     * rectilinear form.
     *
     * @param toSystem The datum to convert to.
     * @param x The x value of the original coordinate.
     * @param y The y value of the original coordinate.
     * @param z The z value of the original coordinate.
     */
    public Point transformCartesian(Datum toSystem, double x, double y, double z) {

        // With no direct entry, route through WGS84 in two steps. Both legs are direct lookups, so
        // the recursive calls never fall back again. If either leg is missing,
        // UnsupportedOperationException is thrown.
        TransformationConstants tc = getTransformationConstants(toSystem);
        if (tc == null) {
            TransformationConstants toWgs = getTransformationConstants(WGS84Datum);
            tc = WGS84Datum.getTransformationConstants(toSystem);
            if (toWgs != null && tc != null) {
                Point tmp = transformCartesian(WGS84Datum, x, y, z);
                return WGS84Datum.transformCartesian(toSystem, tmp.getX(), tmp.getY(), tmp.getZ());
            } else {
                throw new UnsupportedOperationException("Unsupported transformation");
            }
        }

        double dX = tc.dX;
        double dY = tc.dY;
        double dZ = tc.dZ;

        double rotX = tc.rotX;
        double rotY = tc.rotY;
        double rotZ = tc.rotZ;

        double S = tc.S;
        // S holds the offset from 1; S = 0 keeps lengths unchanged.
        double incS = S + 1;

        // Small-angle rotation, then scaling, then translation. This linear form holds only for
        // small rotations in radians.
        double newX = dX + incS * ((x) - (rotZ * y) + (rotY * z));
        double newY = dY + incS * ((rotZ * x) + (y) - (rotX * z));
        double newZ = dZ + incS * ((-rotY * x) + (rotX * y) + (z));

        return new Point(newX, newY, newZ);

    }

    /**
     * Convert a latitude / longitude pair from one datum to another.
     *
     * @param toSystem The datum to convert to.
     * @param ll The LLPosition in the current datum.
     */
    public LLPosition transformLLtoLL(Datum toSystem, LLPosition ll) {
        return transformLLtoLL(toSystem, ll.getLongitude(), ll.getLatitude(), ll.getAltitude());
    }

    /**
     * Convert a latitude / longitude pair from one datum to another.
     *
     * @param toSystem The datum to convert to.
     * @param lon The longitude in the original datum.
     * @param lat The latitude in the original datum.
     * @param alt The altitude in the original datum.
     */
    public LLPosition transformLLtoLL(Datum toSystem, double lon, double lat, double alt) {

        // The point is built on this datum's ellipsoid and read back on the target's. Altitude is
        // height above each ellipsoid.
        Point coord = transformLLtoCartesian(lon, lat, alt);
        Point coord2 = transformCartesian(toSystem, coord.getX(), coord.getY(), coord.getZ());
        return toSystem.transformCartesianToLL(coord2.getX(), coord2.getY(), coord2.getZ());

    }

    /**
     * Adjust the given value so that it lies between atLeast and lessThan, adding or subtracting
     * multiples of the difference to obtain the result, as the circumstances require.
     */
    private static double adjustBetween(double value, double atLeast, double lessThan) {
        // Shifts by whole multiples of the range width. Example: 190 in [-180, 180) gives
        // floor(370/360) = 1, so 190 - 360 = -170; exactly 180 becomes -180.
        double diff = lessThan - atLeast;
        int timesBigger = (int) Math.floor((value - atLeast) / diff);
        return value - (timesBigger * diff);
    }

    /**
     * The zone is recomputed in the target datum, so a position near a zone edge can come back in
     * a neighbouring zone.
     */
    public UTMPosition transformUTMtoUTM(Datum toSystem, UTMPosition oldPos) {
        LLPosition oldLL = transformUTMtoLL(oldPos);
        LLPosition newLL = transformLLtoLL(toSystem, oldLL);
        return toSystem.transformLLtoUTM(newLL);
    }

    public UTMPosition transformLLtoUTM(LLPosition pos) {
        return transformLLtoUTM(pos.getLongitude(), pos.getLatitude(), pos.getAltitude());
    }

    public UTMPosition transformLLtoUTM(double longitude, double latitude, double altitude) {

        // Normalized first so the zone and central meridian agree; 190 is handled as -170.
        longitude = adjustBetween(longitude, -180, 180);
        int zone = UTMPosition.zoneForLL(longitude, latitude);

        double esq = this.eccentricitySquared;
        double a = this.radius;
        // Scale factor on the central meridian, as in the UTM standard.
        double k0 = 0.9996;
        double eccentricityPrimeSquared = esq / (1 - esq);

        double latRad = degToRad(latitude);
        double lonRad = degToRad(longitude);
        // Central meridian of the zone: zone 1 gives -177, zone 31 gives 3.
        double longOrigin = (zone - 1) * 6 - 180 + 3;
        double longOriginRad = degToRad(longOrigin);

        double N = a / Math.sqrt(1 - esq * Math.sin(latRad) * Math.sin(latRad));
        double T = Math.tan(latRad) * Math.tan(latRad);
        double C = eccentricityPrimeSquared * Math.cos(latRad) * Math.cos(latRad);
        double A = Math.cos(latRad) * (lonRad - longOriginRad);
        // Meridian arc length from the equator to the latitude, as a series in e².
        double M = a * (
            (1 - esq / 4 - 3 * esq * esq / 64 - 5 * esq * esq * esq / 256) * latRad -
            (3 * esq / 8 + 3 * esq * esq / 32 + 45 * esq * esq * esq / 1024) * Math.sin(2 * latRad) +
            ((15 * esq * esq / 256) + (45 * esq * esq * esq / 1024)) * Math.sin(4 * latRad) -
            (35 * esq * esq * esq / 3072) * Math.sin(6 * latRad));

        // The 500000 false easting keeps eastings positive across the zone.
        double easting = 500000 + k0 * N * (A + (1 - T + C) * A * A * A / 6 +
                                            (5 - 18 * T + T * T + 72 * C - 58 * eccentricityPrimeSquared) *
                                            A * A * A * A * A / 120);

        double northing = k0 * (M + N * Math.tan(latRad) * (A * A / 2 + (5 - T + 9 * C + 4 * C * C) * A * A * A * A / 24 +
                                                            (61 - 58 * T + T * T + 600 * C - 330 * eccentricityPrimeSquared) * A * A * A * A * A * A / 720));

        // Southern latitudes get the 10000000 false northing; latitude exactly 0 counts as
        // northern.
        if (latitude < 0) {
            northing += 10000000;
        }

        return new UTMPosition(UTMPosition.getUTMDesignator(latitude), zone, easting, northing, altitude);
    }

    public LLPosition transformUTMtoLL(UTMPosition pos) {
        return transformUTMtoLL(pos.getEasting(), pos.getNorthing(), pos.getHeight(), pos.getZoneNumber(), pos.inNorthernHemisphere());
    }

    public LLPosition transformUTMtoLL(double easting, double northing, double altitude, int zone, boolean inNorthernHemisphere) {

        double k0 = 0.9996;
        double a = this.radius;
        double esq = this.eccentricitySquared;
        double eccentricityPrimeSquared = esq / (1 - esq);

        // e1 drives the series that recovers the footpoint latitude from the meridian distance.
        double e1 = (1 - Math.sqrt(1 - esq)) / (1 + Math.sqrt(1 - esq));

        // Zones outside 0 to 60 are rejected before the zone is used.
        if (zone < 0 || zone > 60) {
            throw new IllegalArgumentException("Invalid zone");
        }

        double x = easting - 500000;
        double y = northing;
        // Removes the southern false northing that transformLLtoUTM adds.
        if (!inNorthernHemisphere) {
            y -= 10000000;
        }

        double longOrigin = (zone - 1) * 6 - 180 + 3;  // +3 puts origin in middle of zone

        double M = y / k0;
        double mu = M / (a * (1 - esq / 4 - 3 * esq * esq / 64 - 5 * esq * esq * esq / 256));
        // Footpoint latitude: the latitude whose meridian arc equals the northing, before the
        // easting correction.
        double phi1Rad = mu
            + (3 * e1 / 2 - 27 * e1 * e1 * e1 / 32) * Math.sin(2 * mu)
            + (21 * e1 * e1 / 16 - 55 * e1 * e1 * e1 * e1 / 32) * Math.sin(4 * mu)
            + (151 * e1 * e1 * e1 / 96) * Math.sin(6 * mu);

        double N1 = a / Math.sqrt(1 - esq * Math.sin(phi1Rad) * Math.sin(phi1Rad));
        double T1 = Math.tan(phi1Rad) * Math.tan(phi1Rad);
        double C1 = eccentricityPrimeSquared * Math.cos(phi1Rad) * Math.cos(phi1Rad);
        double R1 = a * (1 - esq) / Math.pow(1 - esq * Math.sin(phi1Rad) * Math.sin(phi1Rad), 1.5);
        double D = x / (N1 * k0);

        double latRad = phi1Rad - (N1 * Math.tan(phi1Rad) / R1) * (D * D / 2 - (5 + 3 * T1 + 10 * C1 - 4 * C1 * C1 - 9 * eccentricityPrimeSquared) * D * D * D * D / 24
                                                                   + (61 + 90 * T1 + 298 * C1 + 45 * T1 * T1 - 252 * eccentricityPrimeSquared - 3 * C1 * C1) * D * D * D * D * D * D / 720);
        double lat = radToDeg(latRad);
        double lonRad = (D - (1 + 2 * T1 + C1) * D * D * D / 6 + (5 - 2 * C1 + 28 * T1 - 3 * C1 * C1 + 8 * eccentricityPrimeSquared + 24 * T1 * T1) * D * D * D * D * D / 120)
            / Math.cos(phi1Rad);
        // Not normalized; the result is the central meridian plus the offset the easting gives.
        double lon = longOrigin + radToDeg(lonRad);

        return new LLPosition(lon, lat, altitude);
    }

    /**
     * Prints a lon/lat to cartesian and back round trip on one datum, with the point's distance
     * from the centre.
     */
    public static void testConversion(Datum d, double lon, double lat) {
        Point c = d.transformLLtoCartesian(lon, lat, 0);
        double x = c.getX();
        double y = c.getY();
        double z = c.getZ();
        LLPosition ll = d.transformCartesianToLL(x, y, z);
        System.out.print(Math.sqrt(x * x + y * y + z * z) + "  ");
        Point c2 = d.transformLLtoCartesian(ll.getLongitude(), ll.getLatitude(), ll.getAltitude());
        System.out.println(c + "  ->  " + ll + "  ->  " + c2);
    }

    /**
     * Prints a position taken to another datum and back, to show how close the reverse entry
     * returns it.
     */
    public static void testTransform(Datum d, Datum tod, double lon, double lat) {
        LLPosition ll = d.transformLLtoLL(tod, lon, lat, 0);
        LLPosition ll2 = tod.transformLLtoLL(d, ll.getLongitude(), ll.getLatitude(), ll.getAltitude());
        System.out.println(ll + "  -  " + ll2);
    }

    public static void main(String[] argv) {
        Datum d = WGS84Datum;
        Datum ed50 = ED50Datum;
        Datum ed87 = ED87Datum;
        Datum wgs72 = WGS72Datum;

        testConversion(d, 0, 90);
        testConversion(d, 42, -42);
        testConversion(ed50, 147, -13);
        testConversion(ed87, 0, 20);
        testConversion(d, 30, 0);

        System.out.println("");
        testTransform(d, ed50, 0, 0);
        testTransform(ed50, d, 0, 0);
        testTransform(d, wgs72, 0, 0);
        testTransform(d, ed50, 42, -17);

        System.out.println("");
        // ED50 to WGS72 has no direct entry, so the middle step goes through WGS84.
        Point p = d.transformCartesian(ed50, 42, -178, 3000);
        Point p2 = ed50.transformCartesian(wgs72, p.getX(), p.getY(), p.getZ());
        Point p3 = wgs72.transformCartesian(d, p2.getX(), p2.getY(), p2.getZ());
        System.out.println(p + " -> " + p2 + " -> " + p3);
    }

}
