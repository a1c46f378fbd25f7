package com.sellenia.encoded;

import com.sellenia.geometry.Point;

/**
 *  <pre>
 *  			from: from position (TimedLocation)
 *  			to:  to position (TimedLocation)
 *  			fromExpectedError: expected error of from position
 *  			toExpectedError: expected error of to position
 *  			fromMapProb: map probability of from position
 *  			toMapProb:   map probability of to position
 *  			fromConfidence: confidence for the from position
 *  			toConfidence: confidence for the to position
 *  			matchConfidence: confidence for matching from position to the to 
 *  							 position
 *  			path: series of points from the from position to the to position
 *  			version: version of this vector
 *  </pre>
 */
public class EncodedMovementVector {
	EncodedTimedLocation from;

	EncodedTimedLocation to;

	/**
	 * NaN marks a value that was not supplied; the no-argument constructor leaves all of these
	 * NaN. Test with Double.isNaN, since NaN never equals itself.
	 */
	double fromExpectedError = Double.NaN;

	double toExpectedError = Double.NaN;

	double fromMapProb = Double.NaN;

	double toMapProb = Double.NaN;

	double fromConfidence = Double.NaN;

	double toConfidence = Double.NaN;

	double matchConfidence = Double.NaN;

	Point[] path;

	private int version;

	public EncodedMovementVector() {
	}

	/**
	 * Shallow copy: from, to and path are shared with other. Changing a shared timed location, for
	 * example through setModelNodeID, or an element of the path affects both vectors.
	 */
	public EncodedMovementVector(EncodedMovementVector other) {
		this.from = other.from;
		this.to = other.to;
		this.fromExpectedError = other.fromExpectedError;
		this.toExpectedError = other.toExpectedError;
		this.fromMapProb = other.fromMapProb;
		this.toMapProb = other.toMapProb;
		this.fromConfidence = other.fromConfidence;
		this.toConfidence = other.toConfidence;
		this.matchConfidence = other.matchConfidence;
		this.path = other.path;
		this.version = other.version;
	}

	public EncodedMovementVector(EncodedTimedLocation from,
			EncodedTimedLocation to, double fromExpectedError,
			double toExpectedError, double fromMapProb, double toMapProb,
			double fromConfidence, double toConfidence, double matchConfidence,
			Point[] path, int version) {
		this.from = from;
		this.to = to;
		this.fromExpectedError = fromExpectedError;
		this.toExpectedError = toExpectedError;
		this.fromMapProb = fromMapProb;
		this.toMapProb = toMapProb;
		this.fromConfidence = fromConfidence;
		this.toConfidence = toConfidence;
		this.matchConfidence = matchConfidence;
		this.path = path;
		this.version = version;
	}

	public EncodedTimedLocation getFrom() {
		return from;
	}

	public EncodedTimedLocation getTo() {
		return to;
	}

	public void setFrom(EncodedTimedLocation location) {
		from = location;
	}

	public void setTo(EncodedTimedLocation location) {
		to = location;
	}

	public double getFromExpectedError() {
		return fromExpectedError;
	}

	public double getToExpectedError() {
		return toExpectedError;
	}

	public double getFromMapProbability() {
		return fromMapProb;
	}

	public double getToMapProbability() {
		return toMapProb;
	}

	public double getFromConfidence() {
		return fromConfidence;
	}

	public double getToConfidence() {
		return toConfidence;
	}

	public double getMatchConfidence() {
		return matchConfidence;
	}

	public Point[] getPath() {
		return path;
	}

	public int getVersion() {
		return version;
	}

	/**
	 * Prints only the two end locations; errors, probabilities, confidences, path and version are
	 * left out.
	 */
	public String toString() {
		return "MoveVec encoded(" + from + "->" + to + ")";
	}
}
