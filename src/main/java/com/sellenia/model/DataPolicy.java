package com.sellenia.model;

import com.sellenia.data.CalibrationData;
import com.sellenia.geometry.Point;

/**
 *  Policy interface for creation of Data.
 */
public interface DataPolicy {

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
    public Data getExistingData(Arc arc, Point pos);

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
    public Data createData(Arc arc, Point pos);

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
     *      somedata -- any existing data in the same arc
     *  <DT><B>Returns:</B><DD>
     *          new data.
     */
    public Data createData(Data somedata, Point pos);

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
    public int getSide(Arc arc, Point pos);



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
                                   CalibrationData calibrationData);

    /**
     *  <DT><B>Summary:</B><DD>
     *      Removes calibration data from model node at the specified position.
     *  <DT><B>Postconditions:</B><DD> data removed
     *  <DT><B>Parameters:</B><DD>
     *      modelNode -- the model node
     *      calibrationData -- calibration data
     */
    public void removeCalibrationData(ModelNode modelNode,
                                      CalibrationData calibrationData);



}
