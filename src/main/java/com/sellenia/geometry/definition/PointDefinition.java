/*
 * Describes Point as three double coordinates x, y and z, looked up by declared field name and
 * passed to Definition with a false flag.
 */
package com.sellenia.geometry.definition;

import com.sellenia.geometry.Point;
import com.sellenia.io.Attribute;
import com.sellenia.io.Definition;
import com.sellenia.io.attribute.DoubleAttribute;

public class PointDefinition extends Definition {

    public PointDefinition()
        throws Exception {

        // getDeclaredField finds only fields declared on Point itself, not inherited ones.
        super(
               Point.class,
               new Attribute[] {
                   new DoubleAttribute(Point.class.getDeclaredField("x")),
                   new DoubleAttribute(Point.class.getDeclaredField("y")),
                   new DoubleAttribute(Point.class.getDeclaredField("z"))
               },
               false);
    }
}
