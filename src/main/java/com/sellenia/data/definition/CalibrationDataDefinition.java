/*
 * Maps a CalibrationData for the io layer: its entries array goes through a NodeArrayAttribute and
 * its session through a LazyNodeReference to CalibrationSession. Fields are looked up by name, so
 * renaming either field makes this constructor throw NoSuchFieldException.
 */
package com.sellenia.data.definition;

import com.sellenia.data.CalibrationData;
import com.sellenia.data.CalibrationSession;
import com.sellenia.io.Attribute;
import com.sellenia.io.Definition;
import com.sellenia.io.attribute.LazyNodeReference;
import com.sellenia.io.attribute.NodeArrayAttribute;

public class CalibrationDataDefinition
    extends Definition
{
  public CalibrationDataDefinition()
      throws Exception
  {
    super(CalibrationData.class,
          new Attribute[] {
          new NodeArrayAttribute(CalibrationData.class.getDeclaredField("entries"),
                                 new NodeArrayAttribute.ArrayFactory(){

      // Returns a CalibrationData.Entry array, not Object[], so its component type matches the
      // entries field.
      public Object createArray(int length) {
        return new CalibrationData.Entry[length];
      }
    }),
          new LazyNodeReference(CalibrationData.class.getDeclaredField(
        "session"), CalibrationSession.class),
    }, true);
  }
}
