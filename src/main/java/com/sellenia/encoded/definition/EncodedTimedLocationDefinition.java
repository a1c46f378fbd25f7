/*
 * Describes EncodedTimedLocation as an int model node ID, a nested point node, a long time and an
 * int version, each found by its declared field name.
 */
package com.sellenia.encoded.definition;

import com.sellenia.encoded.EncodedTimedLocation;
import com.sellenia.io.Attribute;
import com.sellenia.io.Definition;
import com.sellenia.io.attribute.IntAttribute;
import com.sellenia.io.attribute.LongAttribute;
import com.sellenia.io.attribute.NodeAttribute;

public class EncodedTimedLocationDefinition extends Definition {

    public EncodedTimedLocationDefinition() throws Exception {
        // A missing or renamed field makes getDeclaredField throw, and the constructor passes that
        // on through its throws Exception clause.
        super(
               EncodedTimedLocation.class,
               new Attribute[] {
                   new IntAttribute(EncodedTimedLocation.class.getDeclaredField("modelNodeID")),
                   new NodeAttribute(EncodedTimedLocation.class.getDeclaredField("point")),
                   new LongAttribute(EncodedTimedLocation.class.getDeclaredField("time")),
                   new IntAttribute(EncodedTimedLocation.class.getDeclaredField("version"))
               },
               false
               );
    }
}
