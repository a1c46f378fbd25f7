package com.sellenia.modelservice;

/**
 * A logical signal source (a BSSID on a channel) of a physical one (an access point).
 */
public class SignalSourceAssociation {

	private final long logicalSignalSourceId;
	private final long physicalSignalSourceId;

	public SignalSourceAssociation(long logicalSignalSourceId, long physicalSignalSourceId) {
		this.logicalSignalSourceId = logicalSignalSourceId;
		this.physicalSignalSourceId = physicalSignalSourceId;
	}

	public long getLogicalSignalSourceId() {
		return logicalSignalSourceId;
	}

	public long getPhysicalSignalSourceId() {
		return physicalSignalSourceId;
	}

	public String toString() {
		return "SignalSourceAssociation(" + logicalSignalSourceId + "," + physicalSignalSourceId + ")";
	}
}
