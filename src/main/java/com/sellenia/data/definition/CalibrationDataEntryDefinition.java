/*
 * Maps the two fields of CalibrationData.Entry: chid through a NodeReference and histogram through
 * a NodeAttribute. The last constructor argument is false here, where CalibrationDataDefinition
 * passes true.
 */
package com.sellenia.data.definition;

import com.sellenia.data.CalibrationData;
import com.sellenia.io.Attribute;
import com.sellenia.io.Definition;
import com.sellenia.io.attribute.NodeAttribute;
import com.sellenia.io.attribute.NodeReference;

public class CalibrationDataEntryDefinition
    extends Definition
{
  public CalibrationDataEntryDefinition()
      throws Exception
  {
    super(CalibrationData.Entry.class,
          new Attribute[] {
          new NodeReference(CalibrationData.Entry.class.getDeclaredField("chid")),
          new NodeAttribute(CalibrationData.Entry.class.getDeclaredField(
        "histogram")),
    }, false);
  }
}
