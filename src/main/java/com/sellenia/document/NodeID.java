package com.sellenia.document;

/**
 * The identity of a unique node in a database. 0 stands for no node.
 */
public final class NodeID {

    private final int id;

    public NodeID(int id) {
        this.id = id;
    }

    public int getID() {
        return id;
    }

    public boolean equals(Object o) {
        return o instanceof NodeID && ((NodeID) o).id == id;
    }

    public int hashCode() {
        return id;
    }

    public String toString() {
        return "@" + id;
    }
}
