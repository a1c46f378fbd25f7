/*
 * Immutable link of one survey id to one survey group id; a survey in several groups needs one
 * such record per group.
 */
package com.sellenia.modelservice;

/**
 * A survey in a survey group.
 */
public class SurveyGroupAssociation {

	private final long surveyId;
	private final long surveyGroupId;

	public SurveyGroupAssociation(long surveyId, long surveyGroupId) {
		this.surveyId = surveyId;
		this.surveyGroupId = surveyGroupId;
	}

	public long getSurveyId() {
		return surveyId;
	}

	public long getSurveyGroupId() {
		return surveyGroupId;
	}

	public String toString() {
		return "SurveyGroupAssociation(" + surveyId + "," + surveyGroupId + ")";
	}
}
