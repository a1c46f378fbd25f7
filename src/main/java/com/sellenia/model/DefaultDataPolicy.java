package com.sellenia.model;

import com.sellenia.data.CalibrationData;
import com.sellenia.geometry.Edge;
import com.sellenia.geometry.Point;
import com.sellenia.model.imp.DataImp;

import java.util.Iterator;

/**
 *  <DT><STRONG>Design Pattern:</STRONG><DD>
 *      Strategy
 *
 */
public class DefaultDataPolicy implements DataPolicy {

    /**
     * Existing data is reused when its scaled gap along the arc is strictly below this distance.
     */
    protected double useExistingDataEpsilon = 27;
    /**
     * Passed as the threshold to setPosition when new data is created on an arc.
     */
    protected double pointOnArcEpsilon = 10;

    /**
     *  <DT><B>Summary:</B><DD>
     *      Search existing data on arc.
     *  <DT><B>Preconditions:</B><DD>None
     *  <DT><B>Postconditions:</B><DD>
     *              1) the returned data is at most within the <B>distance</B>
     *                  threshold from the nearest plan point, or else null is
     *                          returned.
     *              2) if returned arc is not null, then
     *                  returned.getPosition() == arc.getNearestPoint(pos)
     *  <DT><B>Parameters:</B><DD>
     *      arc -- the wall segment
     *      pos -- position in world coordinates
     *  <DT><B>Returns:</B><DD>
     *          The nearest existing data inside the wall or null if
     *          nearest data is outside the wall.
     */
    public Data getExistingData(Arc arc, Point pos) {

        Point p1 = new Point(arc.getP1().getPoint());
        Point p2 = new Point(arc.getP2().getPoint());

        Data closestData = null;
        // r is the fraction of the arc from P1 to the point nearest pos. For P1=(0,0), P2=(100,0)
        // and pos=(40,5), the nearest point is (40,0), so r=0.4.
        Point pointOnArc = Edge.nearestPoint(pos, arc.getP1().getPoint(),
                                                  arc.getP2().getPoint());
        Point tmp = new Point(p1);
        tmp = tmp.multiplyMe(-1.0);
        tmp = tmp.addMe(pointOnArc);
        Point p1_pointOnArc = tmp;

        tmp = new Point(p1);
        tmp = tmp.multiplyMe(-1.0);
        tmp = tmp.addMe(p2);
        Point p1_p2 = tmp;
        double r = 0;
        // A zero-length arc leaves r at 0 and avoids division by zero.
        if (p1_p2.getLength() > 0) {
            r = (p1_pointOnArc.getLength() / p1_p2.getLength());
        }

        double minRange = Double.MAX_VALUE;

        Iterator iter = arc.dataIterator();
        while (iter.hasNext()) {

            Data d = (Data) iter.next();
            // The data with the smallest gap between its location on arc and r wins. On a tie, the
            // data seen first is kept.
            final double nr = Math.abs(d.getLocationOnArc() - r);

            if (nr < minRange) {
                minRange = nr;
                closestData = d;
            }
        }

        //within some threshold?
        if (closestData != null) {

            // The gap is scaled by arc length. For example, a gap of 0.1 on an arc of length 100
            // gives 10, which is below 27, so the data is reused. On a zero-length arc the range
            // is 0, so any data is reused.
            final double tempRange =
                (Math.abs(closestData.getLocationOnArc() - r) *
                p1_p2.getLength());

            if (tempRange < useExistingDataEpsilon) {
                return closestData;
            }
        }
        // Also reached when the arc has no data.
        return null;
    }


    /**
     *  <DT><B>Summary:</B><DD>
     *      Creates data on arc.
     *  <DT><B>Preconditions:</B><DD>
     *      getExistingData( arc, pos) == null
     *  <DT><B>Postconditions:</B><DD>
     *              1) data inside wall.
     *  <DT><B>Parameters:</B><DD>
     *      arc -- the wall segment
     *      pos -- position in world coordinates
     *  <DT><B>Returns:</B><DD>
     *          New data or null if pos is outside the wall.
     */
    public Data createData(Arc arc, Point pos) {

        // The precondition is not checked here. A new data is always created and added to the arc,
        // even next to existing data.
        Data d = new DataImp();
        d.setArc(arc);
        d.setPosition(pos, getSide(arc, pos), pointOnArcEpsilon);
        arc.addData(d);
        return d;
    }

    /**
     *  <DT><B>Summary:</B><DD>
     *      Given data and position, create new data in a related arc.
     *  <DT><B>Preconditions:</B><DD>
     *
     *  <DT><B>Postconditions:</B><DD>
     *              1) data1.getArc() == data2.getArc()
     *              2) data2.getPosition() == pos
     *              3) data2.getLocationOnArc() == data1.getLocationOnArc()
     *              4) data2.getSide() == getSide(arc, pos)
     *  <DT><B>Parameters:</B><DD>
     *      pos -- position in world coordinates
     *      somedata -- any existing data in the same  arc
     *  <DT><B>Returns:</B><DD>
     *          new data.
     */
    public Data createData(Data somedata, Point pos) {

        Data d = new DataImp();
        d.setArc(somedata.getArc());
        d.setPosition(pos);
        // Must come after setPosition, which computes its own location on arc. This call
        // overwrites it with the location of somedata, so both data share one location.
        d.setLocationOnArc(somedata.getLocationOnArc());
        d.setSide(getSide(somedata.getArc(), pos));
        // The new data is attached to the arc of somedata, the same arc set above.
        somedata.getArc().addData(d);
        return d;
    }

    /**
     *  <DT><B>Summary:</B><DD>
     *      Compute data's side with respect to arc.
     *  <DT><B>Preconditions:</B><DD>None
     *  <DT><B>Postconditions:</B><DD>None
     *  <DT><B>Parameters:</B><DD>
     *      arc -- the wall segment
     *      pos -- position in world coordinates
     *  <DT><B>Returns:</B><DD> LEFT, RIGHT, ARC
     */
    public int getSide(Arc arc, Point pos) {
        // Always ARC, so all data created by this policy lies on the arc itself, whatever pos is.
        return Data.ARC;
    }

    /**
     *  <DT><B>Summary:</B><DD>
     *      Adds calibration data to model node at the specified position.
     *  <DT><B>Preconditions:</B><DD>datas location is within modelNode bounds.
     *  <DT><B>Postconditions:</B><DD>the datas are added to model node.
     *  <DT><B>Parameters:</B><DD>
     *      modelNode -- the model node
     *      calibrationData -- calibration data
     */
    public void addCalibrationData(ModelNode modelNode,
                                   CalibrationData calibrationData) {

        // Insertion is left entirely to the model node. The epsilons above are not used here.
        modelNode.addCalibrationData(calibrationData);


    }

    /**
     *  Removing calibration data is not supported by this policy.
     */
    public void removeCalibrationData(ModelNode modelNode,
                                      CalibrationData calibrationData) {
        // Always throws, so callers must use another policy to remove calibration data.
        throw new UnsupportedOperationException();
    }
}
