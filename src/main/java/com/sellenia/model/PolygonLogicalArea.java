package com.sellenia.model;

import com.sellenia.geometry.Polygon;

/**
 * An area described by a polygon and bound to a model node. LogicalAreaFilter casts every object
 * it tests to this type.
 */
public interface PolygonLogicalArea
    extends LogicalArea {
    

	/**
	 * Gets the polygon.
	 * @return the polygon
	 */
	public Polygon getPolygon();

	/**
	 * Sets the polygon.
	 * @param polygon the polygon
	 */
	public void setPolygon(Polygon polygon);
    
    

	/**
	 * Returns the model node of this calibration area.
	 * @return the model node of this calibration area
	 */
	@Override
	public ModelNode getModelNode();

	/**
	 * Sets the model node for this calibration area.
	 * @param modelNode the model node for this calibration area
	 */
	public void setModelNode(ModelNode modelNode);
}
