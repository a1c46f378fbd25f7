package com.sellenia.location;

import com.sellenia.geometry.Point;

/**
 * A position defined with longitude, latitude, and altitude.
 */
public class LLPosition extends Position {

    private double longitude;
    private double latitude;
    private double altitude;

    /**
     * @param longitude The longitude.
     * @param latitude The latitude.
     * @param altitude The altitude.
     */
    public LLPosition(double longitude, double latitude, double altitude) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.altitude = altitude;
    }

    /**
     * The longitude of this position.
     * @return The longitude of this position.
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * Get the latitude of this position.
     * @return The latitude of this position.
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * Get the altitude of this position.
     * @return The altitude of this position.
     */
    public double getAltitude() {
        return altitude;
    }

    @Override
    public String toString() {
        double lat = getLatitude(), lon = getLongitude();
        // Strict comparisons make a latitude or longitude of exactly 0 print as S or W.
        boolean north = (lat > 0), east = (lon > 0);
        lat = (lat >= 0) ? lat : -lat; lon = (lon >= 0) ? lon : -lon;
        return ""+lat+(north?" N ":" S ")+lon+(east?" E ":" W ")+"Altitude: "+getAltitude();
    }

    @Override
    public LocalPosition getCartesianCoordinates() {
        // Always uses the default WGS84 datum, reading longitude and latitude as degrees and
        // altitude as height above the ellipsoid.
        Datum datum = Datum.getDefaultDatum();
        Point pos = datum.transformLLtoCartesian(this);
        return new LocalPosition(pos.getX(), pos.getY(), pos.getZ());
    }

}
