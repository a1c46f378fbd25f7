package com.sellenia.location;

/**
 * Represents a position in space.
 * 
 */
public abstract class Position {

	/** Gets Cartesian local coordinates of this position
	 * @return Cartesian local coordinates
	 */
	public abstract LocalPosition getCartesianCoordinates();	
	
	/** Returns distance from this point to another point in meters.
	 * @param point the target point
 	 * @return the distance between this point and target point
	 */
	public double distanceTo(Position point) 
	{
		// The distance always goes through local Cartesian coordinates; subclasses may override
		// this with a direct calculation. The point must not be null.
		return getCartesianCoordinates().distanceTo(point.getCartesianCoordinates());
	}
}
