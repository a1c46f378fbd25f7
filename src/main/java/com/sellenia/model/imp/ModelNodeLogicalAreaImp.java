/*
 * Links a logical area to a ModelNode and takes its Properties from that node, so the area keeps
 * none of its own; setModelNode must be called before getProperties, which reads through the
 * field.
 */
package com.sellenia.model.imp;

import com.sellenia.model.ModelNode;
import com.sellenia.model.ModelNodeLogicalArea;
import com.sellenia.model.Properties;

/**
 * ModelNode based implementation for ModelNodeLogicalArea.
 */
public class ModelNodeLogicalAreaImp extends AbstractLogicalArea
                                     implements ModelNodeLogicalArea
{
    private ModelNode modelNode;

    public void setModelNode(ModelNode modelNode) {
        this.modelNode = modelNode;
    }

    public ModelNode getModelNode() {
        return modelNode;
    }

    public Properties getProperties() {
        return modelNode.getProperties();
    }
}
