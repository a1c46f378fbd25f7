package com.sellenia.model;

import com.sellenia.data.CalibrationSession;
import com.sellenia.data.MeasurementInfo;
import com.sellenia.geometry.Point;
import com.sellenia.model.event.ChangeManager;

/**
 * Creates model elements and exposes the change manager. createModelNode() returns a detached
 * node. The overloads taking a parent also add the new node to that parent's child list, so
 * callers must not add it again. createArc joins two plan points, and createPlanPoint(point)
 * covers the case without the entrance flag.
 */
public interface ModelFactory {
    
	/**
	 * Gets the change manager of this factory.
	 * @return the change manager
	 */
	public ChangeManager getChangeManager();

	/**
	 * Creates a new empty model.
	 * @return the new model
	 */
	public Model createModel();

	/**
	 * Creates a new empty model node.
	 * @return the new model node
	 */
	public ModelNode createModelNode();

	/**
	 * Creates a new model node with the given name and given parent model node.
	 * The new model node will be automatically added to the child model node list of the parent model node.
	 * @param parentModelNode the parent model node
	 * @param name the name for the new model node
	 * @return the new model node
	 */
	public ModelNode createModelNode(ModelNode parentModelNode,String name);
    
    /**
     * Creates a new model node with the given name and given parent model node.
     * The new model node will be automatically added to the child model node list of the parent model node.
     * @param parentModelNode the parent model node
     * @param name the name for the new model node
     * @param map for the new model node
     * @return the new model node
     */
    public ModelNode createModelNode(ModelNode parentModelNode, String name,Map map);

	/**
	 * Creates a new map.
	 * @return the new map
	 */
	public Map createMap();

	/**
	 * Creates a new plan point in given point.
	 * @param point in which to create the new plan point
	 * @return the new plan point
	 */
	public PlanPoint createPlanPoint(Point point);

	/**
	 * Creates a new plan point in given point.
	 * @param point in which to create the new plan point
	 * @param entrance true if the plan point is an entrance
	 * @return the new plan point
	 */
	public PlanPoint createPlanPoint(Point point, boolean entrance);
    
	/**
	 * Creates a new arc between the given two plan points.
	 * @param planPoint1 one end of the arc
	 * @param planPoint2 the other end of the arc
	 * @return the new arc
	 */
	public Arc createArc(PlanPoint planPoint1, PlanPoint planPoint2);

	/**
	 * Creates a new data.
	 * @return the new data
	 */
	public Data createData();

	/**
	 * Creates a new calibration session.
	 * @return the new calibration session
	 */
	public CalibrationSession createCalibrationSession();

	/**
	 * Creates a new test case empty directory.
	 * @return the new empty test case directory
	 */
	public TestCaseDirectory createTestCaseDirectory();

	/**
	 * Creates a new empty test case.
	 * @return the new test case
	 */
	public TestCase createTestCase();

	/**
	 * Creates a new measurement info.
	 * @return the new measurement info
	 */
	public MeasurementInfo createMeasurementInfo();

}
