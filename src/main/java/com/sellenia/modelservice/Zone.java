/*
 * Immutable zone with an id, a map id and its outline as an array of Points, returned as given;
 * toString prints the points through Arrays.toString.
 */
package com.sellenia.modelservice;

import java.util.Arrays;

/**
 * An open-space zone of a map.
 */
public class Zone {

	private final long id;
	private final long mapId;
	private final Point[] polygon;

	public Zone(long id, long mapId, Point[] polygon) {
		this.id = id;
		this.mapId = mapId;
		this.polygon = polygon;
	}

	public long getId() {
		return id;
	}

	public long getMapId() {
		return mapId;
	}

	public Point[] getPolygon() {
		return polygon;
	}

	public String toString() {
		return "Zone(" + id + "," + mapId + "," + Arrays.toString(polygon) + ")";
	}
}
