package com.sellenia.model;

import com.sellenia.geometry.Point;

import java.util.Iterator;

/**
 *  Common interface for arcs.
 */
public interface Arc extends ModelElement {

    /**
     *  Getter for PlanPoint under node position <1>
     */
    public PlanPoint getP1();

    /**
     *  Setter for PlanPoint under node position <1>
     */
    public void setP1(PlanPoint p1);

    /**
     *  Getter for PlanPoint under node position <2>
     */
    public PlanPoint getP2();

    /**
     *  Setter for PlanPoint under node position <2>
     */
    public void setP2(PlanPoint p2);

    /**
     *  Setter for property leftSideOpen.
     *
     *  @param leftSideOpen New value of property leftSideOpen.
     */
    public void setLeftSideOpen(boolean leftSideOpen);

    /**
     *  Getter for property leftSideOpen.
     *
     *  @return Value of property leftSideOpen.
     */
    public boolean isLeftSideOpen();

    /**
     *  Setter for property rightSideOpen.
     *
     *  @param rightSideOpen New value of property rightSideOpen.
     */
    public void setRightSideOpen(boolean rightSideOpen);

    /**
     *  Getter for property rightSideOpen.
     *
     *  @return Value of property rightSideOpen.
     */
    public boolean isRightSideOpen();


    /**
     *  Returns true if this arc is a link, ie. joins two or more separate plans.
     */
    public boolean isLink();


    /**
     *  Setter for property forward.
     *
     *  @param forward New value of property forward.
     */
    public void setForward(boolean forward);

    /**
     *  Getter for property forward.
     *
     *  @return Value of property forward.
     */
    public boolean isForward();

    /**
     *  Setter for property backward.
     *
     *  @param backward New value of property backward.
     */
    public void setBackward(boolean backward);

    /**
     *  Getter for property backward.
     *
     *  @return Value of property backward.
     */
    public boolean isBackward();

    /**
     *  <DT><B>Summary:</B><DD>
     *      Finds the nearest data that can be reached from this arc.
     *  <DT><B>Preconditions:</B><DD>None
     *  <DT><B>Postconditions:</B><DD>
     *      The returned value is null if there is no data to be reached from
     *      this arc, otherwise the returned data is within some threshold
     *      when measured from the nearest plan point (or less).
     *  <DT><B>Parameters:</B><DD>
     *      pos -- position in world coordinates
     *  <DT><B>Returns:</B><DD>
     *      data within (or less) some threshold distance as measured from the
     *      nearest plan point that can be reached from this arc.
     */
    public Data findNearestData(Point pos);

    /**
     *  <DT><B>Summary:</B><DD>
     *      Finds the data before a certain point on the arc, relative to the
     *      <1> plan point.
     *  <DT><B>Preconditions:</B><DD>None
     *  <DT><B>Postconditions:</B><DD>None
     *  <DT><B>Parameters:</B><DD>
     *      posOnArc -- position on arc, measured as a distance from the <1>
     *          plan point.
     *  <DT><B>Returns:</B><DD>
     *      data before a certain point on the arc, or null if there is no
     *      data that that can be reached from this arc in this direction.
     */
    public Data findDataBefore(double posOnArc);

    /**
     *  <DT><B>Summary:</B><DD>
     *      Finds the data after a certain point on the arc, relative to the
     *      <1> plan point.
     *  <DT><B>Preconditions:</B><DD>None
     *  <DT><B>Postconditions:</B><DD>None
     *  <DT><B>Parameters:</B><DD>
     *      posOnArc -- position on arc, measured as a distance from the <1>
     *          plan point.
     *  <DT><B>Returns:</B><DD>
     *      data after a certain point on the arc, or null if there is no data
     *      that that can be reached from this arc in this direction.
     */
    public Data findDataAfter(double posOnArc);

    /**
     *  <DT><B>Summary:</B><DD>
     *      Finds the first data.
     *  <DT><B>Preconditions:</B><DD>None
     *  <DT><B>Postconditions:</B><DD>None
     *  <DT><B>Returns:</B><DD>the first data or null if there is no data
     */
    public Data findFirstData();

    /**
     *  <DT><B>Summary:</B><DD>
     *      Finds the last data.
     *  <DT><B>Preconditions:</B><DD>None
     *  <DT><B>Postconditions:</B><DD>None
     *  <DT><B>Returns:</B><DD>the last data or null if there is no data
     */
    public Data findLastData();

    /**
     *  <DT><B>Summary:</B><DD>
     *      Finds a previous data containing this data in the arc.
     *  <DT><B>Preconditions:</B><DD>
     *      data in a arc
     *  <DT><B>Postconditions:</B><DD>None
     *  <DT><B>Returns:</B><DD>
     *      a prevous data to the data or null if the argument data is the
     *      first one or the data does not exist in the arc.
     */
    public Data findPreviousData(Data data);

    /**
     *  <DT><B>Summary:</B><DD>
     *      Finds a next data containing this data in the arc.
     *  <DT><B>Preconditions:</B><DD>
     *      data in a arc
     *  <DT><B>Postconditions:</B><DD>None
     *  <DT><B>Returns:</B><DD>
     *      a next data to the data or null if the argument data is the
     *      last one or the data does not exist in the arc.
     */
    public Data findNextData(Data data);

    /**
     *  Constructs a new Data object that is positioned within some threshold
     *  from this arc.
     */
    public Data createData(Point pos, double threshold);

    /**
     *  Adds data to this arc.
     */
    public void addData(Data data);

    /**
     *  Removes data from this arc.
     */
    public void removeData(Data data);

    /**
     *  Removes all contained data.
     */
    public void clearData();

    /**
     *  Returns an iterator for Data.
     */
    public Iterator dataIterator();

    /**
     *  Return true if this arc has data attached to it.
     */
    public boolean containsData();

    /**
     *  Returns number of data elements.
     */
    public int getDataCount();


    /**
    *   Returns vector of this arc. <p>
    *   Vector points from <1> plan point to <2> plan point.
    */
    public Point getVector();

    /**
     *  Getter for arc width.
     */
    public double getWidth();

    /**
     *  Getter for length of arc in world coordinates.
     */
    public double getLength();

    /**
     *  <DT><B>Summary:</B><DD>
     *      Returns the Point in a certain position on the arc.
     *  <DT><B>Preconditions:</B><DD>None
     *  <DT><B>Postconditions:</B><DD>None
     *  <DT><B>Parameters:</B><DD>
     *      pos -- position on arc in world coordinates.
     *  <DT><B>Returns:</B><DD>
     *      point on arc in world coordinates.
     */
    public Point getPoint(double pos);


    /**
     *  <DT><B>Summary:</B><DD>
     *      Returns nearest point on this arc, when measured from the parameter
     *      point.
     *  <DT><B>Preconditions:</B><DD>None
     *  <DT><B>Postconditions:</B><DD>
     *      The distance between the returned point and parameter point is
     *      less or equal to the variable distance between the parameter point
     *      and any other point on this arc.
     *  <DT><B>Parameters:</B><DD>
     *      pos -- point in world coordinates.
     *  <DT><B>Returns:</B><DD>
     *      a point on this arc in world coordinates.
     */
    public Point getNearestPoint(Point pos);

    /**
     *  Returns true if this arc connects the plan with a one way link.
     */
    public boolean isOneWay();

    /**
     *  Returns true if this arc is bidirectional.
     */
    public boolean isTwoWay();
}
