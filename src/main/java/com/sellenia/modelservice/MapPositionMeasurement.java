/*
 * Immutable record of a survey id, a time and the MapPoint at that time. The Date is kept and
 * returned as given, so a caller that changes it changes this record.
 */
package com.sellenia.modelservice;

import java.util.Date;

/**
 * Where the surveyor was at a time of a survey.
 */
public class MapPositionMeasurement {

	private final long surveyId;
	private final Date time;
	private final MapPoint position;

	public MapPositionMeasurement(long surveyId, Date time, MapPoint position) {
		this.surveyId = surveyId;
		this.time = time;
		this.position = position;
	}

	public long getSurveyId() {
		return surveyId;
	}

	public Date getTime() {
		return time;
	}

	public MapPoint getPosition() {
		return position;
	}

	public String toString() {
		return "MapPositionMeasurement(" + surveyId + "," + time + "," + position + ")";
	}
}
