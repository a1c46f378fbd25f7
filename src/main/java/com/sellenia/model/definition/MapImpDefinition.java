/*
 * Describes MapImp directly by its fields rather than through the Map accessors: imageSource as a
 * string, width and height as ints, and scale as a double.
 */
package com.sellenia.model.definition;

import com.sellenia.io.Definition;
import com.sellenia.io.attribute.DoubleAttribute;
import com.sellenia.io.attribute.IntAttribute;
import com.sellenia.io.attribute.StringAttribute;
import com.sellenia.model.imp.MapImp;

public class MapImpDefinition extends Definition {
   public MapImpDefinition() throws Exception {
      super(MapImp.class, true);
      // getDeclaredField reads MapImp's own field even if it is private; a rename there makes this
      // throw NoSuchFieldException.
      addAttribute(new StringAttribute(MapImp.class.getDeclaredField("imageSource"), true));
      addAttribute(new IntAttribute(MapImp.class.getDeclaredField("width")));
      addAttribute(new IntAttribute(MapImp.class.getDeclaredField("height")));
      addAttribute(new DoubleAttribute(MapImp.class.getDeclaredField("scale")));
   }
}
