package com.sellenia.model;

import com.sellenia.geometry.Point;

import java.util.Iterator;

/**
 *  Decorator for arcs, delegates all methods to an encapsulated object.
 */
public class ArcDecorator implements Arc {

    /**
     * Every Arc method forwards to this arc, so a null arc makes each of them throw
     * NullPointerException. Subclasses override single methods to change behaviour.
     */
    private Arc arc;


    /**
     *  Constructor, sets the encapsulated arc.
     */
    public ArcDecorator(Arc arc) {
        // The arc is held, not copied. Changes made through the decorator or directly on the arc
        // affect the same object.
        this.arc = arc;
    }


    /**
     *  Getter for PlanPoint under node position <1>
     */
    public PlanPoint getP1() {
        return arc.getP1();
    }

    /**
     *  Setter for PlanPoint under node position <1>
     */
    public void setP1(PlanPoint p) {
        // The change is applied to the wrapped arc, so other holders of that arc see it too.
        arc.setP1(p);
    }

    /**
     *  Getter for PlanPoint under node position <2>
     */
    public PlanPoint getP2() {
        return arc.getP2();
    }

    /**
     *  Setter for PlanPoint under node position <2>
     */
    public void setP2(PlanPoint p) {
        arc.setP2(p);
    }

    //-------------------------------------------------------------
    /**
     *  Getter for property leftSideOpen.
     *
     *  @return Value of property leftSideOpen.
     */
    public boolean isLeftSideOpen() {
        return arc.isLeftSideOpen();
    }


    /**
     *  Getter for property rightSideOpen.
     *
     *  @return Value of property rightSideOpen.
     */
    public boolean isRightSideOpen() {
        return arc.isRightSideOpen();
    }


    /**
     *  Returns true if this arc is a link, ie. joins two or more separate plans.
     */
    public boolean isLink() {
        return arc.isLink();
    }



    //-------------------------------------------------------------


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
    public Data findNearestData(Point pos) {
        // The result comes from the wrapped arc. Data found there may refer to that arc rather
        // than to this decorator.
        return arc.findNearestData(pos);
    }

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
    public Data findDataBefore(double posOnArc) {
        return arc.findDataBefore(posOnArc);
    }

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
    public Data findDataAfter(double posOnArc) {
        return arc.findDataAfter(posOnArc);
    }


    /**
     *  <DT><B>Summary:</B><DD>
     *      Finds the previous data before the parameter data.
     *  <DT><B>Preconditions:</B><DD>None
     *  <DT><B>Postconditions:</B><DD>None
     *  <DT><B>Parameters:</B><DD>
     *      data -- data on the arc
     *  <DT><B>Returns:</B><DD>
     *     data before the parameter data
     */
    public Data findPreviousData(Data data) {
        return arc.findPreviousData(data);
    }

    /**
     *  <DT><B>Summary:</B><DD>
     *      Finds the next data after the parameter data.
     *  <DT><B>Preconditions:</B><DD>None
     *  <DT><B>Postconditions:</B><DD>None
     *  <DT><B>Parameters:</B><DD>
     *      data -- data on the arc
     *  <DT><B>Returns:</B><DD>
     *     data after the parameter data
     */
    public Data findNextData(Data data) {
        return arc.findNextData(data);
    }



    //-------------------------------------------------------------

    /**
     *  Constructs a new Data object that is positioned within some threshold
     *  from this arc.
     */
    public Data createData(Point pos, double threshold) {
        // Creation is left to the wrapped arc, including where the new data is stored.
        return arc.createData(pos, threshold);
    }


    /**
     *  Adds data to this arc.
     */
    public void addData(Data data) {
        // Data is added to the wrapped arc's own list. The decorator keeps no data of its own.
        arc.addData(data);
    }

    /**
     *  Removes data from this arc.
     */
    public void removeData(Data data) {
        arc.removeData(data);
    }

    /**
     *  Removes all contained data.
     */
    public void clearData() {
        arc.clearData();
    }

    /**
     *  Returns an iterator for Data.
     */
    public Iterator dataIterator() {
        // The iterator belongs to the wrapped arc, so whether remove works depends on that arc.
        return arc.dataIterator();
    }

    /**
     *  Return true if this arc has data attached to it.
     */
    public boolean containsData() {
        return arc.containsData();
    }

    /**
     *  Returns number of data elements.
     */
    public int getDataCount() {
        // The count is the wrapped arc's count, so it matches what dataIterator yields.
        return arc.getDataCount();
    }


    //--------------------------------------------------------------

    /**
    *   Returns vector of this arc. <p>
    *   Vector points from <1> plan point to <2> plan point.
    */
    public Point getVector() {
        return arc.getVector();
    }

    /**
     *  Getter for arc width.
     */
    public double getWidth() {
        return arc.getWidth();
    }


    /**
     *  Getter for length of arc in world coordinates.
     */
    public double getLength() {
        return arc.getLength();
    }


    //----------------------------------------------------------------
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
    public Point getPoint(double pos) {
        return arc.getPoint(pos);
    }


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
    public Point getNearestPoint(Point pos) {
        return arc.getNearestPoint(pos);
    }

    //------------------------------------------------------------
    /**
     *  Visiting Pattern entry point.
     */
    public void accept(ModelElementVisitor v) {
        // This decorator is passed to the visitor, not the wrapped arc, so overridden methods stay
        // in effect during a visit.
        v.visit(this);
    }

    /**
     *  Setter for property leftSideOpen.
     *
     *  @param leftSideOpen New value of property leftSideOpen.
     */
    public void setLeftSideOpen(boolean leftSideOpen) {
        arc.setLeftSideOpen(leftSideOpen);
    }

    /**
     *  Setter for property rightSideOpen.
     *
     *  @param rightSideOpen New value of property rightSideOpen.
     */
    public void setRightSideOpen(boolean rightSideOpen) {
        arc.setRightSideOpen(rightSideOpen);
    }



    /**
     *  Setter for property forward.
     *
     *  @param forward New value of property forward.
     */
    public void setForward(boolean forward) {
        arc.setForward(forward);
    }

    /**
     *  Getter for property forward.
     *
     *  @return Value of property forward.
     */
    public boolean isForward() {
        return arc.isForward();
    }

    /**
     *  Setter for property backward.
     *
     *  @param backward New value of property backward.
     */
    public void setBackward(boolean backward) {
        arc.setBackward(backward);
    }

    /**
     *  Getter for property backward.
     *
     *  @return Value of property backward.
     */
    public boolean isBackward() {
        return arc.isBackward();
    }


    /**
     *  Returns true if this arc connects the plan with a one way link.
     */
    public boolean isOneWay() {
        // The direction flags are read from the wrapped arc. A subclass that overrides isForward
        // or isBackward must also override these methods to stay consistent.
        return arc.isOneWay();
    }

    /**
     *  Returns true if this arc is bidirectional.
     */
    public boolean isTwoWay() {
        return arc.isTwoWay();
    }

    /**
     *  <DT><B>Summary:</B><DD>
     *      Finds the first data.
     *  <DT><B>Preconditions:</B><DD>None
     *  <DT><B>Postconditions:</B><DD>None
     *  <DT><B>Returns:</B><DD>the first data or null if there is no data
     */
    public Data findFirstData() {
        return arc.findFirstData();
    }

    /**
     *  <DT><B>Summary:</B><DD>
     *      Finds the last data.
     *  <DT><B>Preconditions:</B><DD>None
     *  <DT><B>Postconditions:</B><DD>None
     *  <DT><B>Returns:</B><DD>the last data or null if there is no data
     */
    public Data findLastData() {
        return arc.findLastData();
    }
}
