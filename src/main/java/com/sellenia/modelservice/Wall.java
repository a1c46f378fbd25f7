/*
 * Immutable wall edge with its own id, the ids of its two end link points, a width and the id of
 * its material. The material is held only by id, so its absorption has to be looked up in the
 * material table.
 */
package com.sellenia.modelservice;

/**
 * A wall between two link points, of a material.
 */
public class Wall {

	private final long id;
	private final long linkPointId1;
	private final long linkPointId2;
	private final double width;
	private final long materialId;

	public Wall(long id, long linkPointId1, long linkPointId2, double width, long materialId) {
		this.id = id;
		this.linkPointId1 = linkPointId1;
		this.linkPointId2 = linkPointId2;
		this.width = width;
		this.materialId = materialId;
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

	public double getWidth() {
		return width;
	}

	public long getMaterialId() {
		return materialId;
	}

	public String toString() {
		return "Wall(" + id + "," + linkPointId1 + "," + linkPointId2 + "," + width + "," + materialId + ")";
	}
}
