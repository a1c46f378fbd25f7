/*
 * Describes EncodedLogicalAreaEstimates as an array of nested estimate nodes plus an int version,
 * passing Definition the class, its attributes and a false flag.
 */
package com.sellenia.encoded.definition;

import com.sellenia.encoded.EncodedLogicalAreaEstimate;
import com.sellenia.encoded.EncodedLogicalAreaEstimates;
import com.sellenia.io.Attribute;
import com.sellenia.io.Definition;
import com.sellenia.io.attribute.IntAttribute;
import com.sellenia.io.attribute.NodeArrayAttribute;

public class EncodedLogicalAreaEstimatesDefinition extends Definition {

    public EncodedLogicalAreaEstimatesDefinition() throws Exception {

        super(
               EncodedLogicalAreaEstimates.class,
               new Attribute[] {
                   new NodeArrayAttribute(
                       EncodedLogicalAreaEstimates.class.getDeclaredField("estimates"),
                       new NodeArrayAttribute.ArrayFactory() {
                           // Called with the element count to allocate the array; its runtime
                           // element type is EncodedLogicalAreaEstimate, because a plain Object[]
                           // cannot be assigned to a field declared with a narrower array type.
                           public Object createArray(int length) {
                               return new EncodedLogicalAreaEstimate[length];
                        }
                    }
                    ),
                   new IntAttribute(EncodedLogicalAreaEstimates.class.getDeclaredField("version"))
               },
               false
               );

    }
}
