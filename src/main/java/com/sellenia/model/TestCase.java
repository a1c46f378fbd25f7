package com.sellenia.model;

import com.sellenia.data.MeasurementInfo;
import com.sellenia.data.Observation;
import com.sellenia.location.Route;
import com.sellenia.location.TimedLocation;

import java.util.List;

/**
 * A recorded run with its timed locations, observations and measurement info. The offset of add is
 * in milliseconds, so 5000 means five seconds. createCopy shares no field values with the
 * original. setSpeed applies one speed to every trackpoint, and setScanRate is also in
 * milliseconds.
 */
public interface TestCase {
    
	/**
	 * Sets the name of this test case.
	 * @param name the name of this test case.
	 */
	public void setName(String name);

    /**
     * Counterpart of setName above.
     */
    public String getName();
    
	/**
	 * Sets the measurement info of this test case.
	 * @param measurementInfo the measurement info of this test case
	 */
	public void setMeasurementInfo(MeasurementInfo measurementInfo);

    /**
     * Adds the given locations to this test case.
     */
    public void addLocation(TimedLocation loc);
    
    /**
     * Removes the given location to this test case.
     */
    public void removeLocation(TimedLocation loc);
    
    /**
     * Adds the given observation to this test case.
     */
    public void addObservation(Observation o);
    
    /**
     * Adds the given testcase to this testcase with given offset (in milliseconds)
     */
    public void add(TestCase tc, long offset);
    
	/**
	 * Gets the measurement info of this test case.
	 * @return the measurement info
	 */
	public MeasurementInfo getMeasurementInfo();

	/**
	 * Gets the route of this test case.
	 * @return the route
	 */
	public Route getRoute();

    /**
     * Gets the observations of this test case.
     */
    public List getObservations();
    
    /**
     * Creates a copy of itself that doesn't share the field values or anything.
     */
    public TestCase createCopy();
   
    /**
     * Returns the time of the first measurement.
     */
    public long getFirstObservationTime();
    
    /**
     * Returns the time of the last measurement.
     */
    public long getLastObservationTime();
    
    /**
     * Sets the speed of the testcase.
     * After this method is called, the speed of all
     * trackpoints in the test case has the given speed.
     */
    public void setSpeed(double speed);
    
    /**
     * Sets the scan rate of the testcase.
     * After this method is called,  
     * the test case has a new scan rate (in milliseconds).
     */
    public void setScanRate(long rate);
}
