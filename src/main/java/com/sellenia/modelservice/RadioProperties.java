/*
 * Immutable transmit power of one physical signal source, keyed by that source's id; toString
 * gives e.g. RadioProperties(5,20.0) for logging.
 */
package com.sellenia.modelservice;

/**
 * The radio of an access point.
 */
public class RadioProperties {

	private final long physicalSignalSourceId;
	private final double transmitPower;

	public RadioProperties(long physicalSignalSourceId, double transmitPower) {
		this.physicalSignalSourceId = physicalSignalSourceId;
		this.transmitPower = transmitPower;
	}

	public long getPhysicalSignalSourceId() {
		return physicalSignalSourceId;
	}

	public double getTransmitPower() {
		return transmitPower;
	}

	public String toString() {
		return "RadioProperties(" + physicalSignalSourceId + "," + transmitPower + ")";
	}
}
