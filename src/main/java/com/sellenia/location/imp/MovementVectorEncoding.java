/*
 * Converts MovementVector to and from its encoded form. Both endpoints go through
 * TimedLocationEncoding, and the expected-error, map-probability, confidence, match-confidence and
 * path values are copied unchanged.
 */
package com.sellenia.location.imp;

import com.sellenia.database.DatabaseView;
import com.sellenia.database.util.DBUtil;
import com.sellenia.encoded.EncodedMovementVector;
import com.sellenia.encoded.EncodedTimedLocation;
import com.sellenia.location.MovementVector;

public class MovementVectorEncoding {
    public static EncodedMovementVector encode(MovementVector vec,
                                               DatabaseView dbView) {
        // A null endpoint encodes to null, because TimedLocationEncoding.encode returns null for
        // null input.
        EncodedTimedLocation from =
            TimedLocationEncoding.encode(vec.getFrom(), dbView);
        EncodedTimedLocation to =
            TimedLocationEncoding.encode(vec.getTo(), dbView);
        return new EncodedMovementVector
            (from, to,
             vec.getFromExpectedError(),
             vec.getToExpectedError(),
             vec.getFromMapProbability(),
             vec.getToMapProbability(),
             vec.getFromConfidence(),
             vec.getToConfidence(),
             vec.getMatchConfidence(),
             vec.getPath(),
             dbView.getVersion());
    }

    public static MovementVector decode(EncodedMovementVector vec,
                                        DatabaseView dbView) {
        // A version mismatch rejects the whole vector. Each endpoint is checked again inside
        // TimedLocationEncoding.decode and can come back null on its own.
        if (!DBUtil.checkVersion(vec.getVersion(), dbView)) {
            return null;
        }
        return new MovementVector
            (TimedLocationEncoding.decode(vec.getFrom(), dbView),
             TimedLocationEncoding.decode(vec.getTo(), dbView),
             vec.getFromExpectedError(),
             vec.getToExpectedError(),
             vec.getFromMapProbability(),
             vec.getToMapProbability(),
             vec.getFromConfidence(),
             vec.getToConfidence(),
             vec.getMatchConfidence(),
             vec.getPath());
    }
}
