package com.sellenia.model;

import com.sellenia.data.CalibrationData;
import com.sellenia.data.CalibrationSession;
import com.sellenia.geometry.Point;
import com.sellenia.util.filter.Filter;

import java.util.Iterator;
import java.util.List;

/**
 *  Represents a single calibration data point along a walldefinition arc.
 *  Data is always attached to a parent walldefinition arc, but it may exist
 *  without being attached to a location calibration session.
 *  For detailed explanation see dataInserter and dataPolicy classes.
 */
public interface Data extends ModelElement {

    //relative side of the arc
    public static final int LEFT = 1;
    /**
     * ARC (0) means the data lies on the arc itself. DefaultDataPolicy.getSide returns only this
     * value.
     */
    public static final int ARC = 0;
    /**
     * RIGHT is the negative of LEFT, so the sign of a side value tells the side and 0 means
     * neither side.
     */
    public static final int RIGHT = -1;


    /**
     *  Setter for arc.
     */
    public void setArc(Arc arc);

    /**
     *  Getter for property arc.
     *
     *  @return Value of property arc.
     */
    public Arc getArc();



   /**
        Sets the position of the data point, thereby computes
        the location on the arc, and determines which side of the
        arc the data point was taken.
   */
    public void setPosition(Point pos);

    /**
   *    Sets the position of the data point directly, with all its
   *    properties, position, side, location on the arc.
   */
    public void setPosition(Point pos, int side, double threshold);

    /**
   *    Sets the position of the data point directly, with all its
   *    properties, position on the arc and side.
   */
    public void setPosition(Point pos, int side);


    /**
     *  Getter for position.
     */
    public Point getPosition();


    /**
     *  Getter for position on arc side. For 0-width arc this will be
     *  the same as position.
     */
    public Point getPositionOnArc();


    /**
     *  Type: Length
     *  Getter for location on arc.
     *
     *  Location on arc is positive distance on arc, measured from the
     *  <1> point of the arc.
     */
    public double getLocationOnArc();

    /**
     *  Type: Length
     *  Set the distance on the arc, measured from the <1>
     *      plan point, of this data.
     */
    public void setLocationOnArc(double location);

    /**
     *  Getter for property side.
     *
     *  @return Value of property side.
     */
    public int getSide();

    /**
     *  Setter for property side.
     *
     *  @param side New value of property side.
     */
    public void setSide(int side);



    /**
     *  <DT><B>Summary:</B><DD>
     *      Adds calibaration data to this data, if the position matches.
     *  <DT><B>Preconditions:</B><DD>
     *      data.getPosition() == this.getPosition()
     *  <DT><B>Postconditions:</B><DD>calibDataList contains data</DD>
     *  <DT><B>Fires:</B><DD>
     *      dataChanged -- when data added successfully
     *  <DT><B>Parameters:</B><DD>
     *      data -- calibration data
     *  <DT><B>Throws:</B><DD>
     *      InvalidOperationError in case postconditions are not met.
     */
    public void addCalibrationData(CalibrationData data);

    /**
     *  <DT><B>Summary:</B><DD>
     *      Adds aggregated calibaration data (observations) to this data.
     *  <DT><B>Preconditions:</B><DD>None</DD>
     *  <DT><B>Postconditions:</B><DD>no observations added</DD>
     *  <DT><B>Fires:</B><DD>
     *      dataChanged -- when data added successfully
     *  <DT><B>Parameters:</B><DD>
     *      observations -- aggregated calibration data
     */
    public void addObservations(List observations);

    /**
     *  Adds calibration data and observations from the other data to
     *  this data, if position and side matches.
     */
    public void addData(Data data);

    /**
     *  Getter for calibration data list.
     */
    public List getCalibrationDataList();

    /**
     *  Returns an Iterator for CalibrationData. <p>
     *
     *  The iterator does not support remove operation.
     */
    public Iterator calibrationDataIterator();

    /**
     *  Returns number of calibration data elements.
     */
    public int getCalibrationDataNumber();

    /**
     *  Returns number of calibration data elements in specified session.
     */
    public int getCalibrationDataNumber(CalibrationSession session);


    /**
     *  Removes data from dataList and observations list and observations. <p>
     *
     *  Returns count of removed data points.
     */
    public int removeCalibrationData();

    /**
     *  Remove calibration data from certain calibration session. <p>
     *
     *  Returns count of removed data points.
     */
    public int removeCalibrationData(CalibrationSession session);

    /**
     *  Remove calibration data accepted by the parameter filter. <p>
     *
     *  Returns count of removed data points.
     */
    public int removeCalibrationData(Filter filter);

    /**
     *  Removes data from dataList and recompute observations.
     */
    public void removeCalibrationData(CalibrationData data);

    /**
     *  Returns combined data of this data.
     */
    public CalibrationData getCombinedCalibrationData();


    /**
     *  Setter for observations.
     */
    public void setCalibrationData(CalibrationData data);


    /**
     *  Getter for observations.
     */
    public List getObservations();
}
