package com.sellenia.encoded;

/**
 * One GPS fix: WGS84 latitude and longitude in degrees, direction in degrees and speed.
 */
public class GPSObservation {
    private double latitude;
    private double longitude;
    private double direction;
    private double speed;

    public GPSObservation() {
    }

    public GPSObservation(double latitude, double longitude, double direction, double speed) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.direction = direction;
        this.speed = speed;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
