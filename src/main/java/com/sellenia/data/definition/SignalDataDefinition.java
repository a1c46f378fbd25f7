/*
 * Maps SignalData through a single attribute, its int array field data, handled by an
 * IntArrayAttribute.
 */
package com.sellenia.data.definition;

import com.sellenia.data.SignalData;
import com.sellenia.io.Attribute;
import com.sellenia.io.Definition;
import com.sellenia.io.attribute.IntArrayAttribute;

public class SignalDataDefinition extends Definition {
  public SignalDataDefinition() throws Exception {
    super(SignalData.class,
          new Attribute[] {
          new IntArrayAttribute(SignalData.class.getDeclaredField("data"))
    }, false);
  }
}
