/*
 * Describes AreaProperties by two fields: properties, a collection of strings, and values, a map
 * from string keys to string values.
 */
package com.sellenia.model.definition;

import com.sellenia.data.AreaProperties;
import com.sellenia.io.Attribute;
import com.sellenia.io.Definition;
import com.sellenia.io.attribute.CollectionAttribute;
import com.sellenia.io.attribute.CollectionFactory;
import com.sellenia.io.attribute.MapAttribute;
import com.sellenia.io.attribute.StringAttribute;

import java.lang.reflect.Field;

public class AreaPropertiesDefinition extends Definition {
   public AreaPropertiesDefinition() throws Exception {
      super(AreaProperties.class,
            new Attribute[] {
               new CollectionAttribute(
                  AreaProperties.class.getDeclaredField("properties"),
                  new StringAttribute((Field)null, true),
                  (CollectionFactory)null
               ),
               new MapAttribute(
                  AreaProperties.class.getDeclaredField("values"),
                  new StringAttribute((Field)null, true),
                  new StringAttribute((Field)null, true),
                  (MapAttribute.MapFactory)null
               )
            },
            true);
   }
}
