/*
 * Logical area tied to a model node, which can be reassigned.
 */
package com.sellenia.model;

public interface ModelNodeLogicalArea
    extends LogicalArea {
    @Override
    public ModelNode getModelNode();

    public void setModelNode(com.sellenia.model.ModelNode node);

}
