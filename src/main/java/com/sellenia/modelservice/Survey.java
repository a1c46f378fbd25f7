/*
 * Immutable survey with an id, a name and start and end Dates; the Dates are stored and returned
 * as given, so a caller's change to one shows in this record too.
 */
package com.sellenia.modelservice;

import java.util.Date;

/**
 * One recording.
 */
public class Survey {

	private final long id;
	private final String name;
	private final Date startTime;
	private final Date endTime;

	public Survey(long id, String name, Date startTime, Date endTime) {
		this.id = id;
		this.name = name;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Date getStartTime() {
		return startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public String toString() {
		return "Survey(" + id + "," + name + "," + startTime + "," + endTime + ")";
	}
}
