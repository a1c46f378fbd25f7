package com.sellenia.database.util;

import com.sellenia.database.DatabaseView;
import com.sellenia.document.NodeID;

/**
 * Helpers for encoding references to database nodes.
 */
public final class DBUtil {

    private DBUtil() {
    }

    /** The NodeID of the node as an int, 0 for null or a node without an id. */
    public static int getID(Object node, DatabaseView view) {
        NodeID id = node == null ? null : view.getNodeID(node);
        return id == null ? 0 : id.getID();
    }

    /** Whether an encoding made with the given version matches the view. */
    public static boolean checkVersion(int version, DatabaseView view) {
        return version == view.getVersion();
    }
}
