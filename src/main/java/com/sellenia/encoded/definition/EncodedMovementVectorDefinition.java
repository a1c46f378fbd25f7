/*
 * Describes EncodedMovementVector to the io framework as two nested endpoint nodes, six doubles
 * giving expected error, map probability and confidence for each endpoint, an int version and an
 * array of Point nodes for the path. Every field is looked up by name with getDeclaredField, so
 * the constructor fails with NoSuchFieldException if any one of them is missing.
 */
package com.sellenia.encoded.definition;

import com.sellenia.encoded.EncodedMovementVector;
import com.sellenia.geometry.Point;
import com.sellenia.io.Attribute;
import com.sellenia.io.Definition;
import com.sellenia.io.attribute.DoubleAttribute;
import com.sellenia.io.attribute.IntAttribute;
import com.sellenia.io.attribute.NodeArrayAttribute;
import com.sellenia.io.attribute.NodeAttribute;

public class EncodedMovementVectorDefinition extends Definition {

    public EncodedMovementVectorDefinition() throws Exception {

        super(
               EncodedMovementVector.class,
               new Attribute[] {
                   new NodeAttribute(EncodedMovementVector.class.getDeclaredField("from")),
                   new NodeAttribute(EncodedMovementVector.class.getDeclaredField("to")),
                   new DoubleAttribute(EncodedMovementVector.class.getDeclaredField("fromExpectedError")),
                   new DoubleAttribute(EncodedMovementVector.class.getDeclaredField("toExpectedError")),
                   new DoubleAttribute(EncodedMovementVector.class.getDeclaredField("fromMapProb")),
                   new DoubleAttribute(EncodedMovementVector.class.getDeclaredField("toMapProb")),
                   new DoubleAttribute(EncodedMovementVector.class.getDeclaredField("fromConfidence")),
                   new DoubleAttribute(EncodedMovementVector.class.getDeclaredField("toConfidence")),
                   new IntAttribute(EncodedMovementVector.class.getDeclaredField("version")),
                   new NodeArrayAttribute(EncodedMovementVector.class.getDeclaredField("path"),
                       new NodeArrayAttribute.ArrayFactory() {
                           // Allocates the path array as a Point[] of the given length rather than
                           // an Object[], so its element type matches the Point nodes; a new array
                           // is made on each call.
                           public Object createArray(int length) {
                               return new Point[length];
                           }
                       }
                       )
               },
               false
               );

    }
}
