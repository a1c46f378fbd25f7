/*
 * Root object of a model, holding the top model node plus a scan type and a model type version,
 * both starting at 0.
 */
package com.sellenia.model.imp;

import com.sellenia.io.ProxyTools;
import com.sellenia.model.Model;
import com.sellenia.model.ModelElementVisitor;
import com.sellenia.model.ModelNode;

public class ModelImp implements Model {
    private ModelNode root;
    private int scanType;
    private int modelTypeVersion;
    
    /**
     * A new model starts with a parentless root node named "Maps".
     */
    public ModelImp() {
        this.scanType = 0;
        this.modelTypeVersion = 0;
        this.root = new ModelNodeImp(null,"Maps");
    }
    
    public ModelNode getRootModelNode() {
        ProxyTools.getRealObject(root);
        return root;
    }
    
    public void setRootModelNode(ModelNode n) {
        root = n;
    }
    
    public void setScanType(int scanType) {
        this.scanType = scanType;
    }
    
    public int getScanType() {
        return scanType;
    }
    
    public void accept(ModelElementVisitor v) {
        v.visit(this);
    }
    
    public int getModelType() {
    	return this.modelTypeVersion;
    }

    public void setModelType(int version) {
    	this.modelTypeVersion = version;
    }
    
    
    public String toString() {
        return "The Model (Root)";
    }
}
