package com.sellenia.location;

import com.sellenia.geometry.Point;
import com.sellenia.geometry.Polygon;
import com.sellenia.model.LogicalArea;
import com.sellenia.model.ModelNode;
import com.sellenia.model.PolygonLogicalArea;

import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * The <code>LogicalAreaEstimate</code> class handles single estimate for physical location (model node) and including logical 
 * location (if any)
 * 
 */
public class LogicalAreaEstimate {
	/**
	 * The estimate always has a probability, while the model node and the area may each be null;
	 * the empty constructor leaves both unset.
	 */
	private ModelNode modelNode;
	private LogicalArea area;
	private double prob;
		
	private Properties areaProperties;	
	private Properties locationProperties;
	
	/**
	 * Creates a new <code>LogicalAreaEstimate</code> 
	 * @param modelNode
	 * @param area
	 * @param probability
	 */
	public LogicalAreaEstimate(ModelNode modelNode, LogicalArea area, double probability) {
		this.modelNode = modelNode;
		this.prob = probability;
		this.area = area;		
	}	
	/**
	 * return location name (logical area name) 
	 * @return location name
	 */
	public String getName() {
		if (area != null) {
			return area.getName();
		}
		return null;
	}
	/**
	 * Creates an empty <code>LogicalAreaEstimate</code>  
	 */
	public LogicalAreaEstimate() {
		// With no node and no area, getName, getPolygon and getProperties all return null and the
		// probability is 0.
		this(null, null, 0);
	}
	/**
	 * returns model Node
	 * @return model node
	 */
	public ModelNode getModelNode() {
		return modelNode;
	}
	/**
	 * return polygon for given logical area
	 * @return Polygon
	 */
	public int[][] getPolygon() {
		if (area == null) {
			return null;	
		}			
		// Any area that is not a PolygonLogicalArea makes this cast throw ClassCastException.
		Polygon gPolygon = ((PolygonLogicalArea)area).getPolygon();
		if (gPolygon == null) {
			return null;
		}
		List points = gPolygon.getPoints();
		// Row 0 holds the x values and row 1 the y values, one column per point, rounded with
		// Math.round; for example (3.4, 7.6) becomes column [3, 8].
		int[][] polygon = new int[2][points.size()];
		Point point = null;
		int index = 0;
		for (Iterator i = points.iterator(); i.hasNext(); index++) {
			point = (Point)i.next();
			polygon[0][index] = (int) Math.round(point.getX());
			polygon[1][index] = (int) Math.round(point.getY());
		}
		return polygon;
	}
	/**
	 * return logical area
	 * @return logical area
	 */
	public LogicalArea getArea() {
		return area;
	}
	/**
	 * return estimate probability
	 * @return probability
	 */
	public double getProbability() {
		return prob;
	}
	/** 
	 * returns java.util.Properties for logical location
	 * or model node 
	 * @return java.util.Properties
	 */
	public Properties getProperties() {
		// The converted properties are cached on first success, so later changes to the node or
		// area properties are not seen; with no area, the model node's properties are used.
		if (area == null) {
			com.sellenia.model.Properties p = null;		
			if (locationProperties == null && modelNode != null) {
				p = modelNode.getProperties();
			}
			
			// If the source gave no properties, this returns null without caching, and the next
			// call asks again.
			if (p != null) {
				locationProperties = p.convertToJavaUtilProperties();
			}
			return locationProperties;			
		} else {	
			com.sellenia.model.Properties p = null;		
			if (areaProperties == null) {
				p =  area.getProperties();	
			}
			if (p != null) {
				areaProperties = p.convertToJavaUtilProperties();
			}
			return areaProperties;
		}		
	}
	/**
	 * set logical area estimate probability
	 * @param prob
	 */
	public void setProbability(double prob) {
		this.prob = prob;
	}
	/**
	 * return String for this location estimate
	 * @return String
	 */
	@Override
	public String toString() {
		// With no model node the map part is the empty string.
		String mapName = modelNode != null ? modelNode.getAddress().toString() : "";
		if (area != null) {
			String areaName = area.getName();
		    return "LogicalArea: " + areaName + " " + mapName + " " + prob;
		} else {
			return mapName;
		}
	}
}
