/*
 * Registers CompactHistogram with the Definition base. The first field is read as an int, and the
 * sum, total and bins fields use the double-as-float attribute kinds, all found by declared field
 * name.
 */
package com.sellenia.math.definition;

import com.sellenia.io.Attribute;
import com.sellenia.io.Definition;
import com.sellenia.io.attribute.DoubleAsFloatArrayAttribute;
import com.sellenia.io.attribute.DoubleAsFloatAttribute;
import com.sellenia.io.attribute.IntAttribute;
import com.sellenia.math.CompactHistogram;

/**
 *  CompactHistogram class declaration.
 */
public class CompactHistogramDefinition extends Definition {
    public CompactHistogramDefinition() throws Exception {
        // The attributes are listed in the order first, sum, total, bins. A missing field name
        // makes the constructor throw NoSuchFieldException.
        super(CompactHistogram.class,
              new Attribute[] {
            new IntAttribute(CompactHistogram.class.
                    getDeclaredField("first")),
            new DoubleAsFloatAttribute(CompactHistogram.class.
                    getDeclaredField("sum")),
            new DoubleAsFloatAttribute(CompactHistogram.class.
                    getDeclaredField("total")),
            new DoubleAsFloatArrayAttribute(CompactHistogram.class.
                    getDeclaredField("bins"))
              }, false);
    }
}
