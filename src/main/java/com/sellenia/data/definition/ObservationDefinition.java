/*
 * Maps an Observation as its long timestamp and its signals array of Signal nodes. That timestamp
 * is what TimedCalibrationData takes as its time when it is built from an Observation.
 */
package com.sellenia.data.definition;

import com.sellenia.data.Observation;
import com.sellenia.data.Signal;
import com.sellenia.io.Attribute;
import com.sellenia.io.Definition;
import com.sellenia.io.attribute.LongAttribute;
import com.sellenia.io.attribute.NodeArrayAttribute;

public class ObservationDefinition
    extends Definition
{
  public ObservationDefinition()
      throws Exception
  {
    super(Observation.class,
          new Attribute[] {
          new LongAttribute(Observation.class.getDeclaredField("timestamp")),
          new NodeArrayAttribute(Observation.class.getDeclaredField("signals"),
                                 new NodeArrayAttribute.ArrayFactory() {
      // Returns a Signal array of the requested length so the array type matches the signals
      // field.
      public Object createArray(int len)
      {
        return new Signal[len];
      }
    })
    }, false);
  }
}
