/*
 * Immutable record of one scan: its id, the ids of its survey and scanning device, start and end
 * times as long values, and an int scan type and interval. The class checks none of them, so
 * callers must test for the -1 that marks an unknown type or interval.
 */
package com.sellenia.modelservice;

/**
 * One scan of a survey by a scanning device; -1 stands for an unknown scan type or interval.
 */
public class Scanning {

	private final long id;
	private final long surveyId;
	private final long scanningDeviceId;
	/**
	 * Start and end are kept as given; nothing checks that start comes before end.
	 */
	private final long startTime;
	private final long endTime;
	private final int scanType;
	private final int scanInterval;

	public Scanning(long id, long surveyId, long scanningDeviceId, long startTime, long endTime, int scanType, int scanInterval) {
		this.id = id;
		this.surveyId = surveyId;
		this.scanningDeviceId = scanningDeviceId;
		this.startTime = startTime;
		this.endTime = endTime;
		this.scanType = scanType;
		this.scanInterval = scanInterval;
	}

	public long getId() {
		return id;
	}

	public long getSurveyId() {
		return surveyId;
	}

	public long getScanningDeviceId() {
		return scanningDeviceId;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public int getScanType() {
		return scanType;
	}

	public int getScanInterval() {
		return scanInterval;
	}

	public String toString() {
		return "Scanning(" + id + "," + surveyId + "," + scanningDeviceId + "," + startTime + "," + endTime + "," + scanType + "," + scanInterval + ")";
	}
}
