/*
 * Immutable vertex with its own id, the id of the map it lies on and x, y coordinates on that map.
 * toString lists all four values in constructor order.
 */
package com.sellenia.modelservice;

/**
 * A vertex of the rail or wall graph of a map.
 */
public class LinkPoint {

	private final long id;
	private final long mapId;
	private final double x;
	private final double y;

	public LinkPoint(long id, long mapId, double x, double y) {
		this.id = id;
		this.mapId = mapId;
		this.x = x;
		this.y = y;
	}

	public long getId() {
		return id;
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
		return "LinkPoint(" + id + "," + mapId + "," + x + "," + y + ")";
	}
}
