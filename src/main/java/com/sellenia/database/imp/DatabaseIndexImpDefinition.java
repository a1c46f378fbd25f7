/*
 * Describes how the index of name bindings is stored: a single map attribute read into the
 * bindings field, with string keys and node references as values.
 */
package com.sellenia.database.imp;

import com.sellenia.io.Attribute;
import com.sellenia.io.Definition;
import com.sellenia.io.attribute.MapAttribute;
import com.sellenia.io.attribute.NodeReference;
import com.sellenia.io.attribute.StringAttribute;

import java.lang.reflect.Field;

public class DatabaseIndexImpDefinition extends Definition {

    public DatabaseIndexImpDefinition() throws Exception {
        // The key and value attributes have no field, so they only decode. getDeclaredField fails
        // with NoSuchFieldException if the field is renamed.
        super(DatabaseIndexImp.class,
              new Attribute[] {
                  new MapAttribute(DatabaseIndexImp.class.getDeclaredField("bindings"),
                                   new StringAttribute((Field) null, true),
                                   new NodeReference((Field) null),
                                   (MapAttribute.MapFactory) null)
              },
              true);
    }
}
