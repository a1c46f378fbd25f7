/*
 * Immutable x, y pair with no map attached; MapPolygon and Zone use arrays of it as vertices.
 */
package com.sellenia.modelservice;

/**
 * A point in map pixel coordinates.
 */
public class Point {

	private final double x;
	private final double y;

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public String toString() {
		return "Point(" + x + "," + y + ")";
	}
}
