package com.sellenia.model;

import com.sellenia.geometry.Edge;
import com.sellenia.geometry.Point;

import java.util.Iterator;

public class ModelUtil {
    
    /**
     * Returns ARC when the event lies closer than epsilon to the segment start-end. Otherwise it
     * returns LEFT when Edge.onSide gives 1, and RIGHT for every other result.
     */
    public static int decideSide(Point event, Point start, Point end, double epsilon) {
        double dist = Edge.distance(event, start, end);
        if (dist < epsilon) {
            return Data.ARC;
        }
        int side = Edge.onSide(event, start, end);
        if (side == 1) {
            return Data.LEFT;
        } else {
            return Data.RIGHT;
        }
    }
    
    public static int decideSide(Point event, Arc arc, double epsilon) {
        
        // The side is taken along the direction from P1 to P2.
        return decideSide(event,arc.getP1().getPoint(),arc.getP2().getPoint(),epsilon);
    }
    
    /**
     * Returns the data on the arc nearest to where the event projects onto it. Returns null when
     * the arc has no data or the nearest data lies range or more away along the arc.
     */
    public static Data getDataOnRange(Arc arc, Point event, double range) {
        Point nn = new Point(arc.getP1().getPoint());
        Point nm = new Point(arc.getP2().getPoint());
        
        Data closestData = null;
        
        // get the event point on this arc
        Point eventOnArc = Edge.nearestPoint(event,arc.getP1().getPoint(),arc.getP2().getPoint());
        
        // get the vector from node to the event on arc
        Point neventOnArc = new Point(nn);
        neventOnArc = neventOnArc.multiplyMe(-1.0);
        neventOnArc = neventOnArc.addMe(eventOnArc);	
        
        
        // get arc vector
        Point nnm  = new Point(nn);
        nnm = nnm.multiplyMe(-1.0);
        nnm = nnm.addMe(nm);
        
        // r is the relative distance from n to the event on arc
        // 0 <= r <= 1
        // 0 indicates that the event is on node n
        // 1 indicates that the event is on node m
        
        // now get the range from the event and the data on this arc		
        double r = 0;
        // a zero-length arc leaves r at 0
        if (nnm.getLength() > 0.0) {
            // r is the projected distance over the arc length. A projection 3 from P1 on an arc of
            // length 12 gives r = 0.25.
            r = neventOnArc.getLength() / nnm.getLength();		  
        }
        
        double minRange = Double.MAX_VALUE;
        // find the closest data
        Iterator iter = arc.dataIterator();
        while (iter.hasNext()) {
            Data currentData = (Data) iter.next();		  
            double nr = java.lang.Math.abs(currentData.getLocationOnArc() - r);
            // Strict comparison: on a tie the data seen first is kept.
            if (nr < minRange) {
                minRange = nr;
                closestData = currentData;
            }
        }
        
        // The gap in relative position is scaled back to a length. Data at 0.5 with r = 0.25 on
        // length 12 is 3 away, so it is returned only if range is greater than 3.
        if (closestData != null &&
            java.lang.Math.abs(closestData.getLocationOnArc()-r) * nnm.getLength() < range) {
                return closestData;
        } else {
            return null;
        }
    }

}
