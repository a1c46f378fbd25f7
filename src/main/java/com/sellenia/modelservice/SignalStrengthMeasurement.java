/*
 * Immutable reading of one logical signal source: the ids of the survey and scan it came from,
 * when it was taken, the RSSI and the channel. Nothing here stops several readings from sharing
 * one scanning id.
 */
package com.sellenia.modelservice;

import java.util.Date;

/**
 * The strength of a logical signal source heard in a scan.
 */
public class SignalStrengthMeasurement {

	private final long surveyId;
	private final Date time;
	private final long scanningId;
	private final long logicalSignalSourceId;
	/**
	 * Kept as a double exactly as given; no range is checked.
	 */
	private final double rssi;
	private final int channel;

	public SignalStrengthMeasurement(long surveyId, Date time, long scanningId, long logicalSignalSourceId, double rssi, int channel) {
		this.surveyId = surveyId;
		this.time = time;
		this.scanningId = scanningId;
		this.logicalSignalSourceId = logicalSignalSourceId;
		this.rssi = rssi;
		this.channel = channel;
	}

	public long getSurveyId() {
		return surveyId;
	}

	public Date getTime() {
		return time;
	}

	public long getScanningId() {
		return scanningId;
	}

	public long getLogicalSignalSourceId() {
		return logicalSignalSourceId;
	}

	public double getRssi() {
		return rssi;
	}

	public int getChannel() {
		return channel;
	}

	public String toString() {
		return "SignalStrengthMeasurement(" + surveyId + "," + time + "," + scanningId + "," + logicalSignalSourceId + "," + rssi + "," + channel + ")";
	}
}
