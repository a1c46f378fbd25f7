package com.sellenia.io;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A node as it stands in a document: its type name and its attribute values by name.
 * A value is a Long, Double, Boolean, String, null, NodeID (a reference), DataID,
 * List, or NodeText (an embedded node).
 */
public class NodeText {

    private final String type;
    private final Map body = new LinkedHashMap();

    public NodeText(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public Map getBody() {
        return body;
    }
}
