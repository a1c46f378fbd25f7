/*
 * Immutable map id plus the polygon's vertices as Points; getPoints returns the array it was
 * given, not a copy, so changes to it show through.
 */
package com.sellenia.modelservice;

import java.util.Arrays;

/**
 * A polygon on a map.
 */
public class MapPolygon {

	private final long mapId;
	private final Point[] points;

	public MapPolygon(long mapId, Point[] points) {
		this.mapId = mapId;
		this.points = points;
	}

	public long getMapId() {
		return mapId;
	}

	public Point[] getPoints() {
		return points;
	}

	public String toString() {
		return "MapPolygon(" + mapId + "," + Arrays.toString(points) + ")";
	}
}
