/*
 * Creates the concrete model objects of this package and related data types, one method per
 * interface type, and owns the ChangeManager made with the factory.
 */
package com.sellenia.model.imp;

import com.sellenia.data.CalibrationSession;
import com.sellenia.data.MeasurementInfo;
import com.sellenia.data.imp.CalibrationSessionImp;
import com.sellenia.data.imp.MeasurementInfoImp;
import com.sellenia.geometry.Point;
import com.sellenia.model.Arc;
import com.sellenia.model.Data;
import com.sellenia.model.Map;
import com.sellenia.model.Model;
import com.sellenia.model.ModelFactory;
import com.sellenia.model.ModelNode;
import com.sellenia.model.PlanPoint;
import com.sellenia.model.TeleportArc;
import com.sellenia.model.TestCase;
import com.sellenia.model.TestCaseDirectory;
import com.sellenia.model.event.ChangeManager;

public class ModelFactoryImp
implements ModelFactory
{
    
    /**
     * Created once per factory and returned by getChangeManager. None of the create methods hands
     * it to the objects they build.
     */
    protected ChangeManager changeManager;
    
    public ModelFactoryImp() {
        changeManager = new ChangeManager();
    }
    
    public Model createModel() {
        return new ModelImp();
    }
    
    public ModelNode createModelNode() {
        return new ModelNodeImp();
    }
    
    public ModelNode createModelNode(ModelNode parent, String name) {
        return createModelNode(parent, name, null);
    }
    
    /**
     * Builds the node and, when parent is non-null, also registers it as one of parent's children.
     * The two-argument overload passes a null map.
     */
    public ModelNode createModelNode(
    ModelNode parent,
    String name,
    Map map) {
        ModelNode node = new ModelNodeImp(parent, name, map);
        if (parent != null) parent.addChild(node);
        return node;
    }
    
    public Map createMap() {
        return new MapImp();
    }
    
    /**
     * Creates a plan point not marked as an entrance.
     */
    public PlanPoint createPlanPoint(Point p) {
        return new PlanPointImp(p, false);
    }
    
    public PlanPoint createPlanPoint(Point p, boolean isEntrance) {
        return new PlanPointImp(p, isEntrance);
    }
    
    public Arc createArc(PlanPoint p1, PlanPoint p2) {
        return new ArcImp(p1, p2);
    }
    
    public TeleportArc createTeleportArc() {
    	return new TeleportArcImp();
    }
    
    public Data createData() {
        return new DataImp();
    }
    
    public CalibrationSession createCalibrationSession() {
        return new CalibrationSessionImp();
    }
    
    
    public TestCaseDirectory createTestCaseDirectory() {
        return new TestCaseDirectoryImp();
    }
    
    public TestCase createTestCase() {
        return new TestCaseImp();
    }
    
    public MeasurementInfo createMeasurementInfo() {
        return new MeasurementInfoImp();
    }
    
    public ChangeManager getChangeManager() {
        return changeManager;
    }
}
