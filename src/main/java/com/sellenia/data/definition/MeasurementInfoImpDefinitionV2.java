/*
 * Maps the same five MeasurementInfoImp fields, in the same order and with the same trailing false
 * and null, as MeasurementInfoImpDefinition. The one difference is that deviceID goes through a
 * NodeAttribute instead of a StringAttribute with the true argument.
 */
package com.sellenia.data.definition;

import com.sellenia.data.imp.MeasurementInfoImp;
import com.sellenia.io.Attribute;
import com.sellenia.io.Definition;
import com.sellenia.io.attribute.LongAttribute;
import com.sellenia.io.attribute.NodeAttribute;
import com.sellenia.io.attribute.StringAttribute;

public class MeasurementInfoImpDefinitionV2
                 extends Definition
{
  public MeasurementInfoImpDefinitionV2()
      throws NoSuchFieldException
  {
    super(MeasurementInfoImp.class,
          new Attribute[]
          {
          new StringAttribute(MeasurementInfoImp.class.getDeclaredField("measurer"), true),
          new StringAttribute(MeasurementInfoImp.class.getDeclaredField("notes"), true),
          new LongAttribute(MeasurementInfoImp.class.getDeclaredField("startTime")),
          new LongAttribute(MeasurementInfoImp.class.getDeclaredField("endTime")),
          new NodeAttribute(MeasurementInfoImp.class.getDeclaredField("deviceID")),
    }, false, null);
  }
}
