/*
 * Represents an arc that joins plan points lying in two model nodes, keeping one node for each
 * inherited end point. The target lookups take a node or a plan point on one side and return the
 * node or point at the opposite end, matching by reference and returning null when the source is
 * neither end. The node getters unwrap through ProxyTools before their results are compared or
 * returned.
 */
package com.sellenia.model.imp;

import com.sellenia.io.ProxyTools;
import com.sellenia.model.ModelElementVisitor;
import com.sellenia.model.ModelNode;
import com.sellenia.model.PlanPoint;
import com.sellenia.model.TeleportArc;

/**
 * Implementation of a TeleportArc object.
 */
public class TeleportArcImp extends ArcImp implements TeleportArc {
    /**
     * n1 pairs with end P1 and n2 with end P2, as the constructor passes them; every target lookup
     * depends on this pairing.
     */
    private ModelNode n1;
    private ModelNode n2;

    /**
    * Creates a teleport arc between two plan points in the given model nodes.
    */
    public TeleportArcImp(PlanPoint p1, PlanPoint p2, ModelNode n1, ModelNode n2) {
        super(p1, p2);
        this.n1 = n1;
        this.n2 = n2;
    }

    /**
     * Leaves both ends and both nodes null until the setters fill them.
     */
    public TeleportArcImp() {
        this(null, null, null, null);
    }


    public ModelNode getModelNode1() {
        return (ModelNode) ProxyTools.getRealObject(n1);
    }
    public void setModelNode1(ModelNode n) {
        n1 = n;
    }
    public ModelNode getModelNode2() {
        return (ModelNode) ProxyTools.getRealObject(n2);
    }
    public void setModelNode2(ModelNode n) {
        n2 = n;
    }

    public boolean isLink() {
        return true;
    }


    public void accept(ModelElementVisitor v) {
        v.visit(this);
    }

    /**
     * When both nodes are the same object, the first branch wins and that node is returned.
     */
    public ModelNode getTargetModelNode(ModelNode source) {
        if (getModelNode1() == source) {
            return getModelNode2();
        } else if (getModelNode2() == source) {
            return getModelNode1();
        } else {
            return null;
        }
    }

    /**
     * Maps an end point to the node across the arc: P1 gives node 2 and P2 gives node 1.
     */
    public ModelNode getTargetModelNode(PlanPoint source) {
        if (getP1() == source) {
            return getModelNode2();
        } else if (getP2() == source) {
            return getModelNode1();
        } else {
            return null;
        }
    }

    /**
     * Crosses sides: node 1 as source gives end P2, and node 2 gives P1.
     */
    public PlanPoint getTargetPlanPoint(ModelNode source) {
        if (getModelNode1() == source) {
            return getP2();
        } else if (getModelNode2() == source) {
            return getP1();
        } else {
            return null;
        }
    }

    public PlanPoint getTargetPlanPoint(PlanPoint source) {
        if (getP1() == source) {
            return getP2();
        } else if (getP2() == source) {
            return getP1();
        } else {
            return null;
        }
    }
}
