/*
 * Maps ChannelID's chnum as an int and its bsID and netID as strings. It also attaches a
 * MethodCall for ChannelID's no-argument initLocalID method.
 */
package com.sellenia.data.definition;

import com.sellenia.data.ChannelID;
import com.sellenia.io.Attribute;
import com.sellenia.io.Definition;
import com.sellenia.io.attribute.IntAttribute;
import com.sellenia.io.attribute.MethodCall;
import com.sellenia.io.attribute.StringAttribute;

public class ChannelIDDefinition
    extends Definition
{
  /**
   * The embedded flag is inverted before it reaches the superclass, so embedded channel IDs pass
   * false in that slot and standalone ones pass true.
   */
  public ChannelIDDefinition(boolean embedded)
      throws Exception
  {
    super(ChannelID.class,
          new Attribute[] {
          new IntAttribute(ChannelID.class.getDeclaredField("chnum")),
          new StringAttribute(ChannelID.class.getDeclaredField("bsID"), true),
          new StringAttribute(ChannelID.class.getDeclaredField("netID"), true)
    }, !embedded,
          new MethodCall(ChannelID.class.getDeclaredMethod("initLocalID", null)));
  }
}
