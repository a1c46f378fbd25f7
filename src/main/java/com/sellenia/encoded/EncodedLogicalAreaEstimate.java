/*
 * Pairs a model node id and an area id with a probability and a version. The ids can be changed
 * later, but the probability and version are fixed once built.
 */
package com.sellenia.encoded;

public class EncodedLogicalAreaEstimate {
	private int modelNodeID;
	private double prob;
	private int areaID;
	private int version;

	public EncodedLogicalAreaEstimate() {
	}

	/**
	 * Copies every field, so the copy's ids can change without touching the original.
	 */
	public EncodedLogicalAreaEstimate(EncodedLogicalAreaEstimate other) {
		modelNodeID = other.modelNodeID;
		prob = other.prob;
		areaID = other.areaID;
		this.version = other.version;
	}

	public EncodedLogicalAreaEstimate(int modelNodeID, int areaID,
			double probability, int version) {
		this.modelNodeID = modelNodeID;
		this.areaID = areaID;
		this.prob = probability;
		this.version = version;
	}

	public int getModelNodeID() {
		return modelNodeID;
	}

	public void setModelNodeID(int modelNodeID) {
		this.modelNodeID = modelNodeID;
	}

	public int getAreaID() {
		return areaID;
	}

	public void setAreaID(int areaID) {
		this.areaID = areaID;
	}

	public double getProbability() {
		return prob;
	}

	public int getVersion() {
		return version;
	}

	/**
	 * The version is left out of the text.
	 */
	public String toString() {
		return "ESTIMATE encoded(" + modelNodeID + "," + areaID + "," + prob
				+ ")";
	}
}
