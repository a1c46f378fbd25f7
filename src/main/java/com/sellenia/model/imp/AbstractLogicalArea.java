/*
 * Base for logical areas that keeps a settable name, also used as toString, and tests membership
 * by walking a location's model node up its parents to the area's node.
 */
package com.sellenia.model.imp;

import com.sellenia.io.ProxyTools;
import com.sellenia.location.Location;
import com.sellenia.model.LogicalArea;
import com.sellenia.model.ModelNode;

public abstract class AbstractLogicalArea implements LogicalArea
{
    private String name;

    public void setName(String areaName) {
        name = areaName;
    }

    public String getName() {
        return name;
    }

    /**
     * A location is in the area when it is on the area's model node or below it.
     */
    public boolean includesLocation(Location loc) {
        // Both sides are unwrapped with ProxyTools.getRealObject before the identity compare, so a
        // proxy and its real node count as one node.
        ModelNode areaNode = (ModelNode) ProxyTools.getRealObject(getModelNode());
        // A null location, or one without a model node, is never included.
        ModelNode node = loc == null ? null : loc.getModelNode();
        for (; node != null; node = node.getParent()) {
            if (ProxyTools.getRealObject(node) == areaNode) {
                return true;
            }
        }
        return false;
    }

    public String toString() {
        return name;
    }
}
