package com.sellenia.model;

import com.sellenia.geometry.Point;

import java.util.Iterator;
import java.util.List;

/**
 * A point of a model node joined to others by arcs. getArcs lists Arc objects and getTeleportArcs
 * lists TeleportArc objects. setArcs expects Arc elements only. getArcTo looks up the arc to one
 * given point.
 */
public interface PlanPoint
	extends com.sellenia.model.ModelElement
{
	/**
	 * Gets the point of this plan point.
	 * @return the point
	 */
	public Point getPoint();

	/**
	 * Sets the point of this plan point.
	 * @param point the point
	 */
	public void setPoint(Point point);

	/**
	 * Returns whether this plan point is an entrance.
	 * @return true if this plan point is an entrance.
	 */
	public boolean isEntrance();

	/**
	 * Sets whether this plan point is an entrance.
	 * @param entrance true if the plan point is an entrance
	 */
	public void setEntrance(boolean entrance);

	/**
	 * Returns the arc to the other given plan point.
	 * @param planPoint the other plan point
	 * @return the arc to the other plan point
	 */
	public Arc getArcTo(PlanPoint planPoint);

	/**
	 * Adds the given arc to the plan point.
	 * @param arc the arc to be added
	 */
	public void addArc(Arc arc);

	/**
	 * Removes the given arc from the plan point.
	 * @param arc the arc to be removed
	 */
	public void removeArc(Arc arc);

	/**
	 * Gets an iterator over the arcs of this plan point.
	 * @return the arc iterator
	 */
	public Iterator arcIterator();

	/**
	 * Gets a list of the arcs of this plan point.
	 * List contains Arc objects.
	 * @return the list of arcs
	 */
	public List getArcs();

	/**
	 * Sets the arcs in the arc list.
	 * The list must contain only Arc objects.
	 * @param arcList the list of arcs
	 */
	public void setArcs(List arcList);

	/**
	 * Gets a list of the teleport arcs of this plan point.
	 * List contains TeleportArc objects.
	 * @return the list of teleport arcs
	 */
	public List getTeleportArcs();
    
	/**
	 * Removes duplicated arcs from a PlanPoint
	 */
	public int removeDuplicatedArcs();    
}
