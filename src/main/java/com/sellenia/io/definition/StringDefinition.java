/*
 * Reads a String node by returning its value attribute as the instance, instead of constructing an
 * object. A missing or non-string value stops the read. Strings are not unique, so they appear
 * embedded in their owners.
 */
package com.sellenia.io.definition;

import com.sellenia.io.Definition;
import com.sellenia.io.NodeLoader;
import com.sellenia.io.NodeParseError;
import com.sellenia.io.NodeText;

/**
 * Strings stored as nodes: String { value "text" }.
 */
public class StringDefinition extends Definition {

    public StringDefinition() {
        super(String.class, false);
    }

    public Object create(NodeText text, NodeLoader loader) throws NodeParseError {
        Object value = text.getBody().get("value");
        if (!(value instanceof String)) {
            throw new NodeParseError("String node without a value");
        }
        return value;
    }
}
