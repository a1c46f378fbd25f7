/*
 * Retargets the attributes from AbstractLogicalAreaDefinition to PolygonLogicalAreaImp. It then
 * registers three more: a lazy reference to the owning ModelNode, the polygon as an embedded node,
 * and a lazy reference to a Properties node.
 */
package com.sellenia.model.definition;

import com.sellenia.io.Attribute;
import com.sellenia.io.attribute.LazyNodeReference;
import com.sellenia.io.attribute.NodeAttribute;
import com.sellenia.model.ModelNode;
import com.sellenia.model.Properties;
import com.sellenia.model.imp.PolygonLogicalAreaImp;

public class PolygonLogicalAreaImpDefinition3 extends
        AbstractLogicalAreaDefinition {

    public PolygonLogicalAreaImpDefinition3() throws Exception {
        super();
        setNodeClass(PolygonLogicalAreaImp.class);

        // attr is reused as a holder; each value is passed to addAttribute before the next one is
        // assigned.
        Attribute attr = null;

        attr = new LazyNodeReference(PolygonLogicalAreaImp.class
                .getDeclaredField("modelNode"), ModelNode.class);
        addAttribute(attr);

        attr = new NodeAttribute(PolygonLogicalAreaImp.class
                .getDeclaredField("polygon"));
        addAttribute(attr);

        // Properties is held as a lazy reference rather than embedded, like modelNode.
        attr = new LazyNodeReference(PolygonLogicalAreaImp.class
                .getDeclaredField("properties"), Properties.class);
        addAttribute(attr);

    }

}
