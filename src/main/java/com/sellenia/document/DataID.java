package com.sellenia.document;

/**
 * The identity of a binary blob (such as a map image) stored beside the nodes of a database.
 */
public final class DataID {

    private final int id;

    public DataID(int id) {
        this.id = id;
    }

    public int getID() {
        return id;
    }

    public boolean equals(Object o) {
        return o instanceof DataID && ((DataID) o).id == id;
    }

    public int hashCode() {
        return id;
    }

    public String toString() {
        return "#" + id;
    }
}
