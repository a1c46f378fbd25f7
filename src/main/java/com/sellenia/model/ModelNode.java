package com.sellenia.model;

import com.sellenia.data.CalibrationData;
import com.sellenia.data.CalibrationSession;
import com.sellenia.data.ChannelID;
import com.sellenia.geometry.Point;
import com.sellenia.util.filter.Filter;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * A node of the model tree. A node is found by address, an array of names that leaves out this
 * node and the root. Each node holds an optional map, child nodes, plan points, the arcs between
 * them and calibration data. Listeners added here are told when the node is updated.
 */
public interface ModelNode
	extends com.sellenia.model.ModelElement
{
	/**
	 * Returns the parent model node of this model node.
	 * @return the parent model node of this model node
	 */
	public ModelNode getParent();

	/**
	 * Returns the address of this model node. Address is an array of names.
	 * @return the address
	 */
	public String[] getAddress();

	/**
	 * Returns the name of this model node.
	 * @return the name
	 */
	public String getName();

	/**
	 * Returns the map of this model node.
	 * @return the map
	 */
	public Map getMap();

	/**
	 * Returns the child model node with the given name.
	 * @param name the name of the child
	 * @return the child model node with the given name
	 */
	public ModelNode getChild(String name);

	/**
	 * Finds the model node in this model node with the given name.
	 * The model node does not need to be a direct child of this model node.
	 * @param name name of the model node to look for
	 * @return the model node that was found
	 */
	public ModelNode findModelNode(String name);

	/**
	 * Finds the model node based on the given address starting
	 * from this model node. The address is an array of names.
	 * The given address can not include names of this model node or the root
	 * model node.
	 * @param nameArray address of the model node to look for
	 * @return the model node that was found
	 */
	public ModelNode findModelNode(String[] nameArray);

	/**
	 * Sets the parent model node of this model node.
	 * @param parentModelNode the parent model node
	 */
	public void setParent(ModelNode parentModelNode);

	/**
	 * Sets the name of this model node.
	 * @param name the new name
	 */
	public void setName(String name);

	/**
	 * Sets the map of this model node.
	 * @param map the new map
	 */
	public void setMap(Map map);

	/**
	 * Returns whether this model node has a map.
	 * @return true if the model node has a map
	 */
	public boolean hasMap();

	/**
	 * Returns the calibration data for this model node.
	 * @return the calibration data
	 */
	public com.sellenia.model.Data getData();

	/**
	 * Adds the given model node to the child model node list.
	 * @param modelNode the model node to add
	 */
	public void addChild(ModelNode modelNode);

	/**
	 * Removes the given model node from the child model node list.
	 * If the model node is not found, nothing happens.
	 * @param modelNode the model node to remove
	 */
	public void removeChild(ModelNode modelNode);

	/**
	 * Gets a list of the child model nodes of this model node.
	 * List contains ModelNode objects.
	 * @return the list of the child model nodes
	 */
	public java.util.List getChildList();

	/**
	 * Sets the model nodes in the child model node list.
	 * The list must contain only ModelNode objects.
	 * @param modelNodeList the list of model nodes
	 */
	public void setChildList(java.util.List modelNodeList);

	/**
	 * Adds the given plan point to the model node.
	 * @param planPoint the plan point to be added
	 */
	public void addPlanPoint(com.sellenia.model.PlanPoint planPoint);

	/**
	 * Removes the given plan point from the model node.
	 * @param planPoint the plan point to be removed
	 */
	public void removePlanPoint(com.sellenia.model.PlanPoint planPoint);

	/**
	 * Gets a list of the plan points of this model node.
	 * List contains PlanPoint objects.
	 * @return the list of plan points
	 */
	public java.util.List getPlanPointList();

	/**
	 * Sets the plan points in the plan point list.
	 * The list must contain only PlanPoint objects.
	 * @param planPointList the list of plan points
	 */
	public void setPlanPointList(java.util.List planPointList);
    
    /**
     * arcIterator below defines which arcs belong to this node: both plan points must be managed
     * by it.
     */
    public int getArcNumber();
    
    /**
     * @param p is the "event-point"
     * @return the nearest arc to the p point 
     */
    public Arc getNearestArc(Point p);

	/**
	 * Returns all arcs in this model node.
	 * An arc belongs to this model node only if it has both
	 * plan points managed by this model node.
	 * @return an iterator over all arcs in this model node
	 */
	public Iterator arcIterator();

    /**
     * Calibration data is counted and removed either for the whole node or for one calibration
     * session. The overloads below pair up that way.
     */
    public void addCalibrationData(CalibrationData calibrationData);
    
    public int getCalibrationDataNumber();
    
    public int getCalibrationDataNumber(CalibrationSession cs);

    public void removeModelNodeCalibrationDataNotCalibrationDataInArcs();
    
    public void removeCalibrationData();
    
    public void removeCalibrationData(CalibrationSession cs);
    
    /**
     * Unlike the other removal overloads, this one returns an int, and the Filter decides what is
     * removed.
     */
    public int removeCalibrationData(Filter filter);
    
    /**
     * onlyActive narrows the returned set to active channels.
     */
    public Set getChannelIDSet(boolean onlyActive);
    
    /**
     * The overload below differs from this one: a null channelID gives the active channel
     * properties, and a missing entry is added instead of returned as null.
     */
    public java.util.Map getChannelProperties();
    
    /**
     * If the channelID is null, it returns the active channel properties
     * if the ChannelProperties is not in the Map, it adds it
     */
    public ChannelProperties getChannelProperties(ChannelID channelID);

    /**
     * The getter and the setter take the same flag. Pass the same value to both to read back what
     * was written.
     */
    public Set getActiveChannels(boolean onlyDataBelongingToModelNode);
    
    public void setActiveChannels(Collection activeChannels,boolean onlyDataBelongingToModelNode);

    public void reinitializeData();
    
    public Properties getProperties();
    
    /**
     * Returns an int, as PlanPoint.removeDuplicatedArcs does. removeDuplicatedChildren returns
     * nothing.
     */
    public int removeDuplicatedArcs();
    
    public void removeDuplicatedChildren();
    
    /**
     * Sets overrideData to be the data object that should override other model nodes data.
     */
    public void overrideData(Data overrideData);

	/**
	 * Adds the given model node listener to the list of listeners.
	 * A listener will be notified when the model node is updated.
	 * @param modelNodeListener the listener to add
	 */
	public void addListener(ModelNodeListener modelNodeListener);

	/**
	 * Removes the given model node listener to the list of listeners.
	 * @param modelNodeListener the listener to remove
	 */
	public void removeListener(ModelNodeListener modelNodeListener);
    
    /**
     * Public, so code outside the node can trigger the notification that listeners added through
     * addListener receive.
     */
    public void fireModelNodeUpdated();
}
