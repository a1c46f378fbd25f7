/*
 * Immutable group with an id, a name and two independent flags for use as training and as test
 * data; both may be true, or both false. AbstractModelService.createSurveyGroup hands out the ids.
 */
package com.sellenia.modelservice;

/**
 * A group of surveys, used as training data, as test data or both.
 */
public class SurveyGroup {

	private final long id;
	private final String name;
	private final boolean trainingData;
	private final boolean testData;

	public SurveyGroup(long id, String name, boolean trainingData, boolean testData) {
		this.id = id;
		this.name = name;
		this.trainingData = trainingData;
		this.testData = testData;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isTrainingData() {
		return trainingData;
	}

	public boolean isTestData() {
		return testData;
	}

	public String toString() {
		return "SurveyGroup(" + id + "," + name + "," + trainingData + "," + testData + ")";
	}
}
