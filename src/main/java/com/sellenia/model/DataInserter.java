/*
 * Holds the settings for inserting data into one model node: an optional calibration session, a
 * snap distance, an on-arc epsilon and a DefaultDataPolicy.
 */
package com.sellenia.model;

import com.sellenia.data.CalibrationSession;

public class DataInserter {

    private CalibrationSession session = null;

    private ModelNode modelNode;

    /**
     * Both distances stay 0.0 until their setters are called.
     */
    private double snapToExistingDataDistance;
    private double onArcEpsilon;


    /**
     * Each inserter creates its own policy instance.
     */
    private DefaultDataPolicy dataPolicy = new DefaultDataPolicy();



    public DataInserter(ModelNode modelNode) {
        this.modelNode = modelNode;
    }


    //--------------------------------------------------

    public void setSnapToExistingDataDistance(double distance) {
        this.snapToExistingDataDistance = distance;
    }
    public double getSnapToExistingDataDistance() {
        return snapToExistingDataDistance;
    }

    public void setOnArcEpsilon(double epsilon) {
        this.onArcEpsilon = epsilon;
    }
    public double getOnArcEpsion() {
        return onArcEpsilon;
    }




}
