/*
 * Immutable placement of one physical signal source, named by its id: a MapPoint for its place on
 * a map plus a separate height. The MapPoint carries only two coordinates, so the height is the
 * only vertical value held.
 */
package com.sellenia.modelservice;

/**
 * Where an access point is, with its height in metres.
 */
public class PhysicalSignalSourcePosition {

	private final long physicalSignalSourceId;
	private final MapPoint position;
	private final double height;

	public PhysicalSignalSourcePosition(long physicalSignalSourceId, MapPoint position, double height) {
		this.physicalSignalSourceId = physicalSignalSourceId;
		this.position = position;
		this.height = height;
	}

	public long getPhysicalSignalSourceId() {
		return physicalSignalSourceId;
	}

	public MapPoint getPosition() {
		return position;
	}

	public double getHeight() {
		return height;
	}

	public String toString() {
		return "PhysicalSignalSourcePosition(" + physicalSignalSourceId + "," + position + "," + height + ")";
	}
}
