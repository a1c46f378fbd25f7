/*
 * Registers Location with the Definition base, describing its modelNode field as a node reference
 * and its point field as a node attribute.
 */
package com.sellenia.location.definition;

import com.sellenia.io.Attribute;
import com.sellenia.io.Definition;
import com.sellenia.io.attribute.NodeAttribute;
import com.sellenia.io.attribute.NodeReference;
import com.sellenia.location.Location;

/**
 *  Location class declaration.
 */
public class LocationDefinition extends Definition {
    /**
     * Throws NoSuchFieldException if either name is not declared in Location itself.
     */
    public LocationDefinition() throws Exception {
        super(Location.class,
              new Attribute[] {
            new NodeReference(Location.class.getDeclaredField("modelNode")),
            new NodeAttribute(Location.class.getDeclaredField("point"))
              }, false);
    }
}
