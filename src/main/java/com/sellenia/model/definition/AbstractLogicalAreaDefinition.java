/*
 * Describes AbstractLogicalArea to the io layer with one string attribute bound by reflection to
 * its declared name field.
 */
package com.sellenia.model.definition;

import com.sellenia.io.Definition;
import com.sellenia.io.attribute.StringAttribute;
import com.sellenia.model.imp.AbstractLogicalArea;

public class AbstractLogicalAreaDefinition extends Definition {
   public AbstractLogicalAreaDefinition() throws Exception {
      super(AbstractLogicalArea.class, true);
      // getDeclaredField also finds private fields, but it throws NoSuchFieldException if
      // AbstractLogicalArea has no field called name.
      addAttribute(new StringAttribute(AbstractLogicalArea.class.getDeclaredField("name"), true));
   }

}
