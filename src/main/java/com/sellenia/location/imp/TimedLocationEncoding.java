/*
 * Converts TimedLocation to and from EncodedTimedLocation, storing the model node as a database ID
 * along with the point, the time and the view version.
 */
package com.sellenia.location.imp;

import com.sellenia.database.DatabaseView;
import com.sellenia.database.util.DBUtil;
import com.sellenia.document.NodeID;
import com.sellenia.encoded.EncodedTimedLocation;
import com.sellenia.location.TimedLocation;
import com.sellenia.model.ModelNode;

/**
 *  Utility class for converting TimedLocation objects to/from encoded form.
 */
public class TimedLocationEncoding {
    public static final EncodedTimedLocation encode
        (TimedLocation loc, DatabaseView v)
    {
        // Null passes through as null in both directions.
        if (loc == null) {
            return null;
        }

        return new EncodedTimedLocation
            (DBUtil.getID(loc.getModelNode(), v),
             loc.getPoint(),
             loc.getTime(),
             v.getVersion());
    }

    public static TimedLocation decode
        (EncodedTimedLocation loc, DatabaseView v)
    {
        if (loc == null) {
            return null;
        }

        // Data whose version DBUtil.checkVersion rejects decodes to null.
        if (!DBUtil.checkVersion(loc.getVersion(), v)) {
            return null;
        }

        int modelNodeID = loc.getModelNodeID();
        // ID 0 stands for no model node and gives null without querying the view.
        ModelNode modelNode =
            modelNodeID == 0 ? null : (ModelNode)
                v.getNode(new NodeID(modelNodeID));

        return new TimedLocation(modelNode, loc.getPoint(), loc.getTime());
    }
}
