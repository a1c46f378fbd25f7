/*
 * Ties a context, by its id, to a MapPolygon; toString nests the polygon's own text, e.g.
 * MapPolygonRegion(2,MapPolygon(1,[Point(0.0,0.0)])).
 */
package com.sellenia.modelservice;

/**
 * The region of a context on a map.
 */
public class MapPolygonRegion {

	private final long contextId;
	private final MapPolygon polygon;

	public MapPolygonRegion(long contextId, MapPolygon polygon) {
		this.contextId = contextId;
		this.polygon = polygon;
	}

	public long getContextId() {
		return contextId;
	}

	public MapPolygon getPolygon() {
		return polygon;
	}

	public String toString() {
		return "MapPolygonRegion(" + contextId + "," + polygon + ")";
	}
}
