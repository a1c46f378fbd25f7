/*
 * Immutable edge with its own id and the ids of its two end link points; nothing here orders or
 * checks the two ends, so either may come first.
 */
package com.sellenia.modelservice;

/**
 * A rail between two link points.
 */
public class Rail {

	private final long id;
	private final long linkPointId1;
	private final long linkPointId2;

	public Rail(long id, long linkPointId1, long linkPointId2) {
		this.id = id;
		this.linkPointId1 = linkPointId1;
		this.linkPointId2 = linkPointId2;
	}

	public long getId() {
		return id;
	}

	public long getLinkPointId1() {
		return linkPointId1;
	}

	public long getLinkPointId2() {
		return linkPointId2;
	}

	public String toString() {
		return "Rail(" + id + "," + linkPointId1 + "," + linkPointId2 + ")";
	}
}
