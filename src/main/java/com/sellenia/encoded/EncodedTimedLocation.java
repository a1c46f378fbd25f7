package com.sellenia.encoded;

import com.sellenia.geometry.Point;

/**
 * <pre>
 * 
 * Represents an encoded timed location.
 * 
 * 			modelNodeID: id of ModelNode on which location was determined
 * 			point: location on the model node
 * 			time: time of the location
 * 			version: version of this location
 * </pre>
 */
public class EncodedTimedLocation {
    private int modelNodeID;

    private Point point;

    private long time;

    private int version;

    public EncodedTimedLocation() {
    }

    /**
     * Shallow copy: the Point is shared with other.
     */
    public EncodedTimedLocation(EncodedTimedLocation other) {
        this.modelNodeID = other.modelNodeID;
        this.point = other.point;
        this.time = other.time;
        this.version = other.version;
    }

    public EncodedTimedLocation(int modelNodeID, Point point, long time,
            int version) {
        this.modelNodeID = modelNodeID;
        this.point = point;
        this.time = time;
        this.version = version;
    }

    public int getModelNodeID() {
        return modelNodeID;
    }

    public void setModelNodeID(int modelNodeID) {
        this.modelNodeID = modelNodeID;
    }

    public Point getPoint() {
        return point;
    }

    public long getTime() {
        return time;
    }

    public int getVersion() {
        return version;
    }

    /**
     * point must be non-null, so an instance from the no-argument constructor throws here. Version
     * is not printed.
     */
    public String toString() {
        return "TIMEDLOC encoded(" + modelNodeID + "," + point.xyString() + ","
                + time + ")";
    }

}
