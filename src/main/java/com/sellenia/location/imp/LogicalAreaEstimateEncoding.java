/*
 * Converts logical area estimates between object form and an encoded form that holds database IDs,
 * a probability and the view's version. The array overloads pass each element through the
 * single-estimate overloads in order, so the input and output arrays have the same length and the
 * same index order.
 */
package com.sellenia.location.imp;

import com.sellenia.database.DatabaseView;
import com.sellenia.database.util.DBUtil;
import com.sellenia.document.NodeID;
import com.sellenia.encoded.EncodedLogicalAreaEstimate;
import com.sellenia.encoded.EncodedLogicalAreaEstimates;
import com.sellenia.location.LogicalAreaEstimate;
import com.sellenia.location.LogicalAreaEstimates;
import com.sellenia.model.LogicalArea;
import com.sellenia.model.ModelNode;

public class LogicalAreaEstimateEncoding {
    public static EncodedLogicalAreaEstimates encode
        (LogicalAreaEstimates est, DatabaseView dbView)
    {
        LogicalAreaEstimate[] estimates = est.getLocationEstimates();
        EncodedLogicalAreaEstimate[] ret =
            new EncodedLogicalAreaEstimate[estimates.length];
        for (int i = 0; i < ret.length; ++i) {
            ret[i] = encode(estimates[i], dbView);
        }
        return new EncodedLogicalAreaEstimates(ret, dbView.getVersion());
    }

    public static EncodedLogicalAreaEstimate encode
        (LogicalAreaEstimate locEst, DatabaseView dbView)
    {
        // DBUtil.getID turns both the model node and the area into IDs. The current view version
        // is stamped on each element and again on the enclosing array.
        return new EncodedLogicalAreaEstimate
            (DBUtil.getID(locEst.getModelNode(), dbView),
             DBUtil.getID(locEst.getArea(), dbView),
             locEst.getProbability(),
             dbView.getVersion());
    }

    public static LogicalAreaEstimates decode
        (EncodedLogicalAreaEstimates est, DatabaseView dbView)
    {
        EncodedLogicalAreaEstimate[] estimates = est.getEstimates();
        LogicalAreaEstimate[] ret = new LogicalAreaEstimate[estimates.length];
        for (int i = 0; i < ret.length; ++i) {
            ret[i] = decode(estimates[i], dbView);
        }
        return new LogicalAreaEstimates(ret);
    }

    public static LogicalAreaEstimate decode
        (EncodedLogicalAreaEstimate est, DatabaseView dbView)
    {
        // An ID of 0 decodes to null without a lookup. Any exception from the lookup or the cast
        // is swallowed and null is returned, so an array decode can hold null entries. No version
        // check is made on this path.
        try {
            ModelNode modelNode =
                est.getModelNodeID() == 0 ? null : (ModelNode)
                    dbView.getNode(new NodeID(est.getModelNodeID()));
            LogicalArea area =
                est.getAreaID() == 0 ? null : (LogicalArea)
                    dbView.getNode(new NodeID(est.getAreaID()));
            return new LogicalAreaEstimate
                (modelNode, area, est.getProbability());
        } catch (Exception re) { }
        return null;
    }
}
