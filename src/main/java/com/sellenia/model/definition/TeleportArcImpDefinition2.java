/*
 * Reuses everything ArcImpDefinition sets up, retargets it to TeleportArcImp and adds lazy
 * references to the ModelNodes at each end, n1 and n2.
 */
package com.sellenia.model.definition;

import com.sellenia.io.attribute.LazyNodeReference;
import com.sellenia.model.ModelNode;
import com.sellenia.model.imp.TeleportArcImp;

public class TeleportArcImpDefinition2  extends ArcImpDefinition {
    public TeleportArcImpDefinition2() throws Exception {
        super();
        setNodeClass(TeleportArcImp.class);
        addAttribute(new LazyNodeReference(TeleportArcImp.class.getDeclaredField("n1"), ModelNode.class));
        addAttribute(new LazyNodeReference(TeleportArcImp.class.getDeclaredField("n2"), ModelNode.class));
    }

}
