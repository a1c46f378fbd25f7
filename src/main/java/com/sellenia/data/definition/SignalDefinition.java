/*
 * Maps a Signal's channel and signalData. channelEmbedded chooses whether channel goes through a
 * NodeAttribute or a NodeReference, while signalData always uses a NodeAttribute.
 */
package com.sellenia.data.definition;

import com.sellenia.data.Signal;
import com.sellenia.io.Attribute;
import com.sellenia.io.Definition;
import com.sellenia.io.attribute.NodeAttribute;
import com.sellenia.io.attribute.NodeReference;

public class SignalDefinition
    extends Definition
{
  public SignalDefinition(boolean channelEmbedded)
      throws Exception
  {
    // The cast to Attribute gives both branches of the conditional a common type for the array
    // element.
    super(Signal.class,
          new Attribute[] {
          channelEmbedded ?

          new NodeAttribute(
        Signal.class.getDeclaredField("channel"))

          : (Attribute)new NodeReference(Signal.class.getDeclaredField("channel")),

          new NodeAttribute(Signal.class.getDeclaredField("signalData"))
    }, false);
  }
}
