/*
 * Defines a logical area as a polygon on one ModelNode, so a location is inside only when it
 * refers to the same node object and its point lies in the polygon.
 */
package com.sellenia.model.imp;

import com.sellenia.geometry.Polygon;
import com.sellenia.io.ProxyTools;
import com.sellenia.location.Location;
import com.sellenia.model.ModelNode;
import com.sellenia.model.PolygonLogicalArea;
import com.sellenia.model.Properties;

public class PolygonLogicalAreaImp extends AbstractLogicalArea
                                   implements PolygonLogicalArea {

    private ModelNode modelNode;
    private Polygon polygon;
    private Properties properties = new PropertiesImp();

    public void setModelNode(ModelNode modelNode) {
        this.modelNode = modelNode;
    }

    public ModelNode getModelNode() {
        return (ModelNode) ProxyTools.getRealObject(modelNode);
    }

    public void setPolygon(Polygon polygon) {
        this.polygon = polygon;
    }

    public Polygon getPolygon() {
        return polygon;
    }

    /**
     * Compares the stored field by reference, not the unwrapped node from getModelNode, so the
     * location must hold that same reference.
     */
    public boolean includesLocation(Location loc) {
        return modelNode == loc.getModelNode() && polygon.includes(loc.getPoint());
    }

    /**
     * A null field is replaced by a new empty PropertiesImp that is kept, so this never returns
     * null.
     */
    public Properties getProperties() {
        if (properties == null) properties = new PropertiesImp();
        return properties;
    }
}
