/*
 * Holds fixed x, y, z coordinates that serve as their own Cartesian form. distanceTo converts the
 * other position through getCartesianCoordinates, so any Position can be measured against this
 * one.
 */
package com.sellenia.location;

/**
 * A position in local Cartesian coordinates (for example earth-centred metres).
 */
public class LocalPosition extends Position {

    private double x;
    private double y;
    private double z;

    public LocalPosition(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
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

    @Override
    public LocalPosition getCartesianCoordinates() {
        // Already Cartesian, so it returns itself rather than a copy.
        return this;
    }

    /** Straight-line distance in the local coordinates. */
    @Override
    public double distanceTo(Position point) {
        LocalPosition p = point.getCartesianCoordinates();
        double dx = x - p.x, dy = y - p.y, dz = z - p.z;
        // Euclidean distance: from (0,0,0) to (3,4,12) gives sqrt(9+16+144) = 13.
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }
}
