/*
 * Builds on the attributes set up by AbstractLogicalAreaDefinition. It retargets them to
 * ModelNodeLogicalAreaImp and adds a lazy reference from that area to its ModelNode.
 */
package com.sellenia.model.definition;

import com.sellenia.io.attribute.LazyNodeReference;
import com.sellenia.model.ModelNode;
import com.sellenia.model.imp.ModelNodeLogicalAreaImp;

public class ModelNodeLogicalAreaImpDefinition extends
        AbstractLogicalAreaDefinition {

    public ModelNodeLogicalAreaImpDefinition() throws Exception {
        super();
        setNodeClass(ModelNodeLogicalAreaImp.class);
        addAttribute(new LazyNodeReference(ModelNodeLogicalAreaImp.class
                .getDeclaredField("modelNode"), ModelNode.class));

    }

}
