package com.sellenia.io;

import com.sellenia.document.NodeID;

/**
 * What an attribute asks of the reader while it decodes a value.
 */
public interface NodeLoader {

    /**
     * The node with the given id.
     * @param complete whether its attributes must be read before it is returned
     */
    public Object resolve(NodeID id, boolean complete) throws NodeParseError;

    /** Creates and reads a node that is stored inside its owner. */
    public Object embedded(NodeText text) throws NodeParseError;
}
