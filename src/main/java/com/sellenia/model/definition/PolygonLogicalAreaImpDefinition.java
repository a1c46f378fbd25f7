/*
 * Builds on AbstractLogicalAreaDefinition's attributes and retargets them to
 * PolygonLogicalAreaImp. It adds a lazy reference to the owning ModelNode and the polygon as an
 * embedded node attribute.
 */
package com.sellenia.model.definition;

import com.sellenia.io.attribute.LazyNodeReference;
import com.sellenia.io.attribute.NodeAttribute;
import com.sellenia.model.ModelNode;
import com.sellenia.model.imp.PolygonLogicalAreaImp;

public class PolygonLogicalAreaImpDefinition extends
        AbstractLogicalAreaDefinition {

    public PolygonLogicalAreaImpDefinition() throws Exception {
        super();
        setNodeClass(PolygonLogicalAreaImp.class);
        addAttribute(new LazyNodeReference(PolygonLogicalAreaImp.class
                .getDeclaredField("modelNode"), ModelNode.class));

        // getDeclaredField only sees fields declared on PolygonLogicalAreaImp itself, not
        // inherited ones.
        addAttribute(new NodeAttribute(PolygonLogicalAreaImp.class
                .getDeclaredField("polygon")));
    }

}
