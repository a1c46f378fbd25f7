package com.sellenia.knowledgebase.value;

/**
 * A position in a coordinate system; it can be moved in place.
 */
public class Position {

    private double x;
    private double y;

    public Position() {
    }

    public Position(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public String toString() {
        return x + "," + y;
    }
}
