/*
 * Describes ChannelProperties by three fields: a non-lazy node reference to chid, a selected flag
 * and a double weight. It passes false as the last constructor argument, where the other
 * definitions in this document pass true.
 */
package com.sellenia.model.definition;

import com.sellenia.io.Attribute;
import com.sellenia.io.Definition;
import com.sellenia.io.attribute.BooleanAttribute;
import com.sellenia.io.attribute.DoubleAttribute;
import com.sellenia.io.attribute.NodeReference;
import com.sellenia.model.ChannelProperties;

public class ChannelPropertiesDefinition extends Definition {
    public ChannelPropertiesDefinition() throws Exception {
        super(
            ChannelProperties.class, 
            new Attribute[] {
                new NodeReference(ChannelProperties.class.getDeclaredField("chid")),
                new BooleanAttribute(ChannelProperties.class.getDeclaredField("selected")),
                new DoubleAttribute(ChannelProperties.class.getDeclaredField("weight"))
            },
            false);
    }
}
