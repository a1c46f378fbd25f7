package com.sellenia.database;

import com.sellenia.document.DataID;
import com.sellenia.document.NodeID;

import java.io.File;

import org.apache.commons.collections.Closure;

/**
 * The objects of one database in memory, with their names, identities and data blobs.
 */
public interface DatabaseView {

    /** The node bound under the name, or null. */
    public Object lookup(String name);

    /** Binds the node under the name, giving it a NodeID if it has none. */
    public void bind(String name, Object node);

    /** Gives a node a fixed identity. */
    public void setNodeID(Object node, NodeID id);

    /** The NodeID of a node, or null. */
    public NodeID getNodeID(Object node);

    /** The node with the NodeID, or null. */
    public Object getNode(NodeID id);

    public int getVersion();

    /** A file holding the blob's length (an int) and then its bytes, or null for an unknown id. */
    public File getDataFile(DataID id);

    /** The bytes of a blob, or null for an unknown id. */
    public byte[] getData(DataID id);

    /** Stores a new blob. */
    public DataID addData(byte[] data);

    /** Runs the closure on every object of the view, embedded ones included. */
    public void forEachObject(Closure closure);
}
