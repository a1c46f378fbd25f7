/*
 * Describes EncodedLogicalAreaEstimate to the io framework as four fields, three ints and one
 * double, each found by its declared name and paired with an attribute of matching kind.
 */
package com.sellenia.encoded.definition;

import com.sellenia.encoded.EncodedLogicalAreaEstimate;
import com.sellenia.io.Attribute;
import com.sellenia.io.Definition;
import com.sellenia.io.attribute.DoubleAttribute;
import com.sellenia.io.attribute.IntAttribute;

public class EncodedLogicalAreaEstimateDefinition extends Definition {

    public EncodedLogicalAreaEstimateDefinition() throws Exception {
        // getDeclaredField throws NoSuchFieldException if a listed field is renamed or removed, so
        // construction fails.
        super(
               EncodedLogicalAreaEstimate.class,
               new Attribute[] {
                   new IntAttribute(EncodedLogicalAreaEstimate.class.getDeclaredField("modelNodeID")),
                   new IntAttribute(EncodedLogicalAreaEstimate.class.getDeclaredField("areaID")),
                   new DoubleAttribute(EncodedLogicalAreaEstimate.class.getDeclaredField("prob")),
                   new IntAttribute(EncodedLogicalAreaEstimate.class.getDeclaredField("version"))
               },
               false
               );
    }
}
