package com.sellenia.location;

import com.sellenia.geometry.Geometry;
import com.sellenia.geometry.Point;

/**Describes vector in map/floor.  Vector points from the first
 * location to the second location
 *
 */
public class MovementVector {
	private TimedLocation from;
	private TimedLocation to;
	/**
	 * NaN marks a value that was never set; test for it with Double.isNaN, since NaN never equals
	 * itself.
	 */
	private double fromExpectedError = Double.NaN;
	private double toExpectedError = Double.NaN;
	private double fromMapProb = Double.NaN;
	private double toMapProb = Double.NaN;
	private double fromConfidence = Double.NaN;
	private double toConfidence = Double.NaN;
	/** match confidence */
	private double matchConfidence = Double.NaN;
	private Point[] path = null;
		
	/** Constructor.  Points must be consecutive.
	 * @param from starting location, must not be null
	 * @param to ending location, must not be null
	 */
	public MovementVector(TimedLocation from, TimedLocation to) {
		this(from, to, Double.NaN, Double.NaN);
	}
		
	/** Constructor.  Points must be consecutive.
	 * @param from starting location, must not be null
	 * @param to ending location, must not be null
	 * @param fromErr estimated error in meters at from-point
	 * @param toErr estimated error in meters at to-point
	 */
	public MovementVector(TimedLocation from, TimedLocation to, double fromErr, double toErr) {
		// Map probabilities, confidences and match confidence start as NaN and the path as null.
		this(from, to, fromErr, toErr, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN  ,null);
	}
	
	/** Constructor.  Points must be consecutive.
	 * @param from starting location, must not be null
	 * @param to ending location, must not be null
	 * @param fromErr estimated error in meters at from-point
	 * @param toErr estimated error in meters at to-point
	 * @param fromMapProb map probability for starting point
	 * @param toMapProb map probability for ending point
	 */
	public MovementVector(TimedLocation from, TimedLocation to, double fromErr, double toErr, 
		double fromMapProb, double toMapProb, double fromConfidence, double toConfidence, double matchConfidence) {
		this(from, to, fromErr, toErr, fromMapProb, toMapProb, fromConfidence, toConfidence, matchConfidence, null);
		
	}
	
	/**
	 * The path array is stored as given, so later changes by the caller show up in getPath.
	 */
	public MovementVector(TimedLocation from, TimedLocation to, double fromErr, double toErr, 
	double fromMapProb, double toMapProb, double fromConfidence, double toConfidence, double matchConfidence,
	Point[] path) {
		this.from = from;
		this.to = to;
		this.fromExpectedError = fromErr;
		this.toExpectedError = toErr;
		this.fromMapProb = fromMapProb;
		this.toMapProb = toMapProb;
		this.path = path;
		this.fromConfidence = fromConfidence;
		this.toConfidence = toConfidence;
		this.matchConfidence = matchConfidence;
	}
	
	/** Gets starting location.
	 * @return starting point
	 */
	public TimedLocation getFrom() {
		return from;
	}

	/** Gets ending location.
	 * @return ending point
	 */
	public TimedLocation getTo() {
		return to;
	}
	
		/** Gets path between these locations (if any)
	 * @return path, null if not available
	 */
	public Point[] getPath() {
		return path;
	}
	
	/**
	 * Only the location and its map probability are replaced; the from error and confidence keep
	 * their old values.
	 */
	public void setFrom(TimedLocation loc, double prob) {
		from = loc;
		fromMapProb = prob;
	}
	
	/**
	 * The location and time are wrapped in a new TimedLocation, replacing the whole from end.
	 */
	public void setFromEstimate(long time, Location loc, double prob) {
		from = new TimedLocation(loc, time);		
		fromMapProb = prob;
	}
	
	public void setToEstimate(long time, Location loc, double prob) {
		to = new TimedLocation(loc, time);
		toMapProb = prob;
	}
	
		/**
	 * Sets confidence that building:floor is ok for toLocation.
	 * 
	 * @param confidence >= 0
	 */
	public void setToConfidence(double confidence) {
		this.toConfidence = confidence;
	}
	
		/**
	 * Sets confidence that building:floor is ok for fromLocation.
	 * 
	 * @param confidence >= 0
	 */
	public void setFromConfidence(double confidence) {
		this.fromConfidence = confidence;
	}
	
	/** Sets estimated error in meters at from-address.
	 * @param expectedError vector displacement error in meters
	 */
	public void setFromExpectedError(double expectedError) {
		fromExpectedError = expectedError;
	}

	/** Sets estimated error in meters at to-address
	 * @param expectedError vector displacement error in meters
	 */
	public void setToExpectedError(double expectedError) {
		toExpectedError = expectedError;
	}
	
	/** Gets estimated error in meters at from-address
	 * @return vector displacement error in meters
	 */
	public double getFromExpectedError() {
		return fromExpectedError;
	}
	
	/** Gets estimated error in meters at to-address
	 * @return vector displacement error in meters
	 */
	public double getToExpectedError() {
		return toExpectedError;
	}
	
	/** Returns map probability for the starting point.
	 * @return map probability, or NaN if not set
	 */	
	public double getFromMapProbability() {
		return fromMapProb;
	}
	
	/** Returns map probability for the ending point.
	 * @return map probability, or NaN if not set
	 */	
	public double getToMapProbability() {
		return toMapProb;
	}	
	
	public double getToConfidence() {
		return toConfidence;
	}
	
	public double getFromConfidence() {
		return fromConfidence;
	}
	
	
	/**
	 * Gets match confidence.
	 * @return match confidence
	 */
	public double getMatchConfidence()
	{
		return matchConfidence;
	}

	/** Returns the distance between the locations scaled by the map scale.
	 * @return scaled distance, 0.0 if the locations are not on the same model node
	 */
	public double getSpeed() {
		// Model nodes are compared by reference, so two distinct but equal node objects give 0.0,
		// the same as a missing end.
		if (from != null && to != null &&
			from.getModelNode() == to.getModelNode()) {
			double dist = from.getPoint().distance(to.getPoint());
			double scale = from.getModelNode().getMap().getScale();
			return dist * scale;
		}
		return 0.0;
	}
	
	/** Returns heading angle in radians
	 * @return heading angle
	 */
	public double getHeading() {
		// A result of 0.0 is ambiguous: it comes from missing ends, different model nodes, or a
		// real heading of 0.
		if (from != null && to != null &&
			from.getModelNode() == to.getModelNode()) 
		{
			return Geometry.getAngle(from.getPoint(), to.getPoint());
		}
		return 0.0;
	}
	
	@Override
	public String toString() {
		// Missing ends print as "???" so toString never fails on a partly built vector.
		String f = (from != null) ? from.toString() : "???";
		String t = (to != null) ? to.toString() : "???";
		return "Location estimate: " + f + " -> " + t;
	}

	public void setPath(Point[] path) {
		this.path = path;
	}
}
