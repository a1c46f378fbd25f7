/*
 * Immutable x, y position tied to a map by its map id; measurements and signal-source positions
 * carry it as their place.
 */
package com.sellenia.modelservice;

/**
 * A position on a map.
 */
public class MapPoint {

	private final long mapId;
	private final double x;
	private final double y;

	public MapPoint(long mapId, double x, double y) {
		this.mapId = mapId;
		this.x = x;
		this.y = y;
	}

	public long getMapId() {
		return mapId;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public String toString() {
		return "MapPoint(" + mapId + "," + x + "," + y + ")";
	}
}
