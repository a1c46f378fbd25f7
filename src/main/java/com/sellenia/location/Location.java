package com.sellenia.location;

import com.sellenia.geometry.Point;
import com.sellenia.model.ModelNode;

/**
 * The position, represented by a ModelNode and an x,y value, of an e2Object. Position contains only the most important
 * component (the x,y on a map); a variety of other coordinate systems can be used by interfacing these properly.
 * <p>
 * Note that a position may have null for its ModelNode, indicating that it is from no ModelNode; however, the absence
 * of a point does indicate a lack of valid information.
 */
public class Location {

    protected ModelNode modelNode;
    protected Point point;

    /**
     * Create an empty position with no ModelNode and no point.
     */
    public Location() {}

    /**
     * Make a copy of the given position, in the same ModelNode and at the same point as the original.
     */
    public Location(Location loc) {
        modelNode = loc.modelNode;
        // The point is copied and the ModelNode shared, so moving one copy's point leaves the
        // other alone.
        point = loc.point != null ? new Point(loc.point) : null;
    }

    /**
     * Create a position on the given map and point.
     *
     * @param modelNode The ModelNode that this position is relative to, or null for none.
     * @param point The point that this position is relative to, or null for no point.
     */
    public Location(ModelNode modelNode, Point point) {
        this.modelNode = modelNode;
        // Copies the given point, so later changes to the caller's object do not move this
        // location.
        this.point = point != null ? new Point(point) : null;
    }

    /**
     * Create a position on the given map with no point.
     *
     * @param modelNode The ModelNode that this position is relative to, or null for none.
     */
    public Location(ModelNode modelNode) {
        this(modelNode, null);
    }

    /**
     * Get the ModelNode that this position is relative to.
     *
     * @return The ModelNode that this position is relative to, or null if none.
     */
    public ModelNode getModelNode() {
        return modelNode;
    }

    /**
     * Set the ModelNode that this position depends on.
     *
     * @param modelNode The new ModelNode for this position.
     */
    public void setModelNode(ModelNode modelNode) {
        this.modelNode = modelNode;
    }

    /**
     * Get the point that this position is relative to.
     *
     * @return The point that this position is relative to, or null if none.
     */
    public Point getPoint() {
        // Returns the stored point itself; changing it changes this location.
        return point;
    }

    /**
     * Calculate the distance between this and another location. If either of the locations have no point, or if
     * they are from different ModelNodes, then 0 is returned.
     *
     * @param loc The location to calculate the distance to.
     * @return The number of <b>meters</b> away the input location is. Returns 0 if either location has no point or
     * the locations are on different ModelNodes; without a map the unscaled distance is returned.
     */
    public double distance(Location loc) {
        // ModelNodes are compared by reference, and two locations with no ModelNode count as the
        // same. A result of 0 also covers mismatched nodes, so it does not mean the points
        // coincide. A null argument throws NullPointerException.
        if (modelNode == loc.modelNode && point != null && loc.point != null) {
            // Scale comes from the node's map; with no node or no map the distance is in point
            // units.
            double scale = modelNode != null && modelNode.getMap() != null ? modelNode.getMap().getScale() : 1.0;
            return point.distance(loc.getPoint()) * scale;
        } else {
            return 0;
        }
    }

    /**
     * Determine if this Location has defined value (i.e. if the point parameter is not null).
     *
     * @return true if the point is not null, false otherwise.
     */
    public boolean hasPoint() {
        return point != null;
    }

    @Override
    public String toString() {
        return (point != null ? point.xyString() : "null") + "/" + (modelNode != null ? modelNode.getName() : "null");
    }

    /**
     * Throws NullPointerException when there is no point; check hasPoint first.
     */
    public double getX(){
      return point.getX();
      
    }

    public double getY() {
      return point.getY();
    }
}
