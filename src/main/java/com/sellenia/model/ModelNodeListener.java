package com.sellenia.model;

/**
 * The updated node is passed in, so one listener can serve several nodes.
 */
public interface ModelNodeListener
{
    /**
     * Called when a model node is updated.
     */
	public void modelNodeUpdated(com.sellenia.model.ModelNode modelNode);
}
