package com.sellenia.io.attribute;

import com.sellenia.io.AbstractAttributeImp;
import com.sellenia.io.Attribute;
import com.sellenia.io.NodeLoader;
import com.sellenia.io.NodeParseError;

import java.lang.reflect.Field;

/**
 * A string, in a field or through a custom accessor.
 */
public class StringAttribute extends Attribute {

    /**
     * @param accessFields the value is read and written through the field itself
     */
    public StringAttribute(Field field, boolean accessFields) {
        super(field);
    }

    public StringAttribute(AbstractAttributeImp imp) {
        super(imp);
    }

    public Object decode(Object owner, Object text, NodeLoader loader) throws NodeParseError {
        if (text == null || text instanceof String) {
            return text;
        }
        throw wrongValue(text);
    }

    public void set(Object node, Object value) {
        getImp().setString(node, (String) value);
    }
}
