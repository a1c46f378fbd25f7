package com.sellenia.model;

/**
 * An arc whose plan points lie in two model nodes. The target methods return the end opposite the
 * given one: with ends in nodes A and B, getTargetModelNode(A) is B.
 */
public interface TeleportArc extends Arc {

    /**
     * Gets the first model node of this arc.
     */
    public ModelNode getModelNode1();
    
    /**
     * Gets the second model node of this arc.
     */
    public ModelNode getModelNode2();
    
    /**
     * Sets the first model node of this arc.
     */
    public void setModelNode1(ModelNode modelNode);
    
    /**
     * Sets the second model node of this arc.
     */
    public void setModelNode2(ModelNode modelNode);
    
    /**
     * Gets the other model node that is not the one given as a parameter. 
     */
    public ModelNode getTargetModelNode(ModelNode modelNode);
    
    /**
     * Gets the other model node that is not the one of the given plan point. 
     */
    public ModelNode getTargetModelNode(PlanPoint planPoint);

    /**
     * Gets the other plan point that is not the one given as a parameter. 
     */
    public PlanPoint getTargetPlanPoint(ModelNode modelNode);

    /**
     * Gets the other plan point that is not the one given as a parameter. 
     */
    public PlanPoint getTargetPlanPoint(PlanPoint planPoint);

}
