package com.sellenia.location;

/**
 * This class encapsulates the geometry/datum information about the coordinates in
 * Location Engine.
 * <P>
 * The class has static final instances (e.g., WGS84) for commonly used coordinate
 * schemes. It is also possible to create instances with a datum given by name and to
 * parse coordinate systems from a string.
 */
public class CoordinateSystem {

    /** Indicates a Universal Transverse Mercator projection.
     *
     * @see com.sellenia.location.Datum
     */
    public final static int TYPE_UTM = 0;

    /**
     * Indicates a latitude/longitude projection (unprojected).
     * @see com.sellenia.location.Datum
     */
    public final static int TYPE_LL = 1;

    /** Indicates pixel units.
     * @see com.sellenia.location.Datum
     */
    public final static int TYPE_PIXEL = 2;

    /** Indicates not an location coordinate system at all. */
    public final static int TYPE_NONE = 99;

    /** Type of this coordinate system. */
    private int type;

    /** Datum of this coordinate system. */
    private Datum datum;

    /**
     * Creates a coordinate system from a type and a datum.
     *
     * @param type type of new coordinate system
     * @param datum datum of new coordinate system, may be null
     */
    private CoordinateSystem(
        final int type,
        final Datum datum) {
        // Takes a Datum directly, skipping the name lookup. parseInstance relies on this after a
        // lookup has already succeeded, or with null for TYPE_NONE.
        this.type = type;
        this.datum = datum;
    }

    /**
     * Creates a new coordinate system with a datum specified by its name.
     *
     * @param type type of new coordinate system
     * @param datumString name of the datum, may be null
     * @see com.sellenia.location.Datum
     */
    public CoordinateSystem(
        final int type,
        final String datumString) {
        // Any int is accepted as the type. Values other than the TYPE constants print as
        // "Invalid".
        this.type = type;
        if (datumString == null) {
            this.datum = null;
        } else {
            this.datum = Datum.getDatumByName(datumString);
            // An unknown datum name fails here rather than being stored as null. A null datum is
            // only possible by passing a null name.
            if (this.datum == null) {
                throw new UnsupportedOperationException("Unsupported datum: " + datumString);
            }
        }
    }

    /**
     * Returns the datum name in use in this coordinate system or null if it has no datum.
     *
     * @return the datum name of this coordinate system or null
     */
    public String getDatum() {
        // Returns the datum's name, not the Datum itself.
        return datum == null ? null : datum.getName();
    }

    /**
     * Returns the type of this coordinate system.
     *
     * @return the type of this coordinate system
     */
    public int getType() {
        return type;
    }

    /**
     * Returns the string presentation of this coordinate system.
     *
     * @return the string presentation of this coordinate system
     */
    public String toString() {
        final StringBuffer result = new StringBuffer();

        switch (type) {
            case TYPE_LL:
                result.append("LL");
                break;
            case TYPE_UTM:
                result.append("UTM");
                break;
            case TYPE_PIXEL:
                result.append("Pixel");
                break;
            case TYPE_NONE:
                result.append("None");
                break;
            default:
                result.append("Invalid");
        }

        // Produces forms such as "UTM-" plus the datum name. parseInstance reads these back
        // through its "UTM-datum" and "LL-datum" branches.
        if (datum != null && datum.getName() != null) {
            result.append("-");
            result.append(datum.getName());
        }

        return result.toString();
    }

    /**
     * Parses a CoordinateSystem instance from string.
     *
     * @param s     string presentation of coordinate system
     * @return      CoordinateSystem instance
     *              or null if parsing fails.
     */
    public static CoordinateSystem parseInstance(final String s) {
        // A null s throws NullPointerException. The exact matches must come before the prefix
        // checks, otherwise "UTM" and "LL" would reach the datum lookup branches.
        if (s.equalsIgnoreCase("PIXEL")) {
            return PIXEL;

        } else if (s.equalsIgnoreCase("UTM")) {
            return UTM;

        } else if (s.equalsIgnoreCase("WGS84")) {
            return WGS84;

        } else if (s.equalsIgnoreCase("LL")) {
            // "LL" and "WGS84" both return the shared WGS84 instance.
            return WGS84;

        } else if (s.regionMatches(true, 0, "UTM", 0, 3)) {
            // should be UTM-datum or UTMdatum
            Datum datum = Datum.getDatumByName(s.substring(4));
            // For "UTM-WGS84", substring(4) gives "WGS84". If that finds nothing, substring(3)
            // handles the form without a dash, such as "UTMWGS84". The result is a new instance,
            // not the UTM_WGS84 constant.
            if (datum == null) {
                datum = Datum.getDatumByName(s.substring(3));
            }
            if (datum != null) {
                return new CoordinateSystem(TYPE_UTM, datum);
            } else {
                return null;
            }

        } else if (s.regionMatches(true, 0, "LL", 0, 2)) {
            // should be LL-datum or LLdatum
            Datum datum = Datum.getDatumByName(s.substring(3));
            // Same two tries as for UTM. The exact "LL" was matched earlier, so s has at least
            // three characters here.
            if (datum == null) {
                datum = Datum.getDatumByName(s.substring(2));
            }
            if (datum != null) {
                return new CoordinateSystem(TYPE_LL, datum);
            } else {
                return null;
            }

        } else if (s.regionMatches(true, 0, "None", 0, 4)) {
            // Any string that starts with "none" in any case, even with trailing text, gives a new
            // TYPE_NONE instance without a datum.
            return new CoordinateSystem(TYPE_NONE, (Datum) null);

        } else {
            // try as datum only
            final Datum datum = Datum.getDatumByName(s);
            // A bare datum name is taken as latitude/longitude in that datum.
            if (datum != null) {
                return new CoordinateSystem(TYPE_LL, datum);
            } else {
                return null;
            }
        }
    }

    /**
     * These constants go through the public constructor. If Datum does not know one of these
     * names, class initialization fails.
     */
    public static final CoordinateSystem WGS84 = new CoordinateSystem(TYPE_LL, "WGS84");
    /**
     * The LL_ names are aliases of the same instances, not separate objects.
     */
    public static final CoordinateSystem LL_WGS84 = WGS84;

    public static final CoordinateSystem WGS72 = new CoordinateSystem(TYPE_LL, "WGS72");
    public static final CoordinateSystem LL_WGS72 = WGS72;

    public static final CoordinateSystem ED87 = new CoordinateSystem(TYPE_LL, "ED87");
    public static final CoordinateSystem LL_ED87 = ED87;

    public static final CoordinateSystem ED50 = new CoordinateSystem(TYPE_LL, "ED50");
    public static final CoordinateSystem LL_ED50 = ED50;

    public static final CoordinateSystem UTM = new CoordinateSystem(TYPE_UTM, (String) null);
    public static final CoordinateSystem UTM_WGS84 = new CoordinateSystem(TYPE_UTM, "WGS84");
    public static final CoordinateSystem UTM_WGS72 = new CoordinateSystem(TYPE_UTM, "WGS72");
    public static final CoordinateSystem UTM_ED87 = new CoordinateSystem(TYPE_UTM, "ED87");
    public static final CoordinateSystem UTM_ED50 = new CoordinateSystem(TYPE_UTM, "ED50");

    public static final CoordinateSystem PIXEL = new CoordinateSystem(TYPE_PIXEL, (String) null);
    public static final String WGS84_ID = "WGS84";
    public static final String WGS72_ID = "WGS72";
    public static final String ED50_ID = "ED50";
    public static final String ED87_ID = "ED87";
}
