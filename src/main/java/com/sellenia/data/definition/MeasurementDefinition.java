/*
 * Maps a Measurement as its long time field and its data array, whose TermMap elements are handled
 * by a NodeArrayAttribute.
 */
package com.sellenia.data.definition;

import com.sellenia.encoded.Measurement;
import com.sellenia.io.Attribute;
import com.sellenia.io.Definition;
import com.sellenia.io.attribute.LongAttribute;
import com.sellenia.io.attribute.NodeArrayAttribute;
import com.sellenia.term.TermMap;

public class MeasurementDefinition
    extends Definition
{
  public MeasurementDefinition()
      throws Exception
  {
    super(Measurement.class,
          new Attribute[] {
          new LongAttribute(Measurement.class.getDeclaredField("time")),
          new NodeArrayAttribute(Measurement.class.getDeclaredField("data"),
                                 new NodeArrayAttribute.ArrayFactory(){
      // Builds a TermMap array of the requested length so its component type matches the data
      // field.
      public Object createArray(int length)
      {
        return new TermMap[length];
      }
    })
    }, false);
  }
}
