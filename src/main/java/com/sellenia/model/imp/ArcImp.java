/*
 * Models a straight arc between two plan points and holds the Data items placed along it. A
 * position on the arc is a fraction running from p1 (0.0) to p2 (1.0). The find methods scan the
 * data list by each item's location or position, and createData either reuses a nearby item or
 * attaches a new one. Every loop, add and remove on the list locks on the list itself.
 */
package com.sellenia.model.imp;

import com.sellenia.geometry.Edge;
import com.sellenia.geometry.Point;
import com.sellenia.io.ProxyTools;
import com.sellenia.model.Arc;
import com.sellenia.model.Data;
import com.sellenia.model.ModelElementVisitor;
import com.sellenia.model.PlanPoint;

import java.util.Iterator;

public class ArcImp implements Arc, java.lang.Comparable {
    private PlanPoint p1;
    private PlanPoint p2;
    private boolean rightSideOpen;
    private boolean leftSideOpen;
    private double width;
    
    /**
     * Data items on this arc, in insertion order. The list object itself is the lock used by the
     * synchronized blocks below.
     */
    private java.util.List data = new java.util.LinkedList();
    
    public ArcImp(PlanPoint p1, PlanPoint p2) {
        this.p1 = p1;
        this.p2 = p2;
    }
    
    public ArcImp() {
        this(null,null);
    }
    
    public void setP1(PlanPoint p) {
        this.p1 = p;
    }
    
    public PlanPoint getP1() {
        // Returns what ProxyTools.getRealObject yields for the stored p1, not the field itself.
        // getP2 does the same for p2.
        return (PlanPoint)ProxyTools.getRealObject(p1);
    }
    
    public void setP2(PlanPoint p) {
        this.p2 = p;
    }
    
    public PlanPoint getP2() {
        return (PlanPoint)ProxyTools.getRealObject(p2);
    }
    
    public void setRightSideOpen(boolean rightSideOpen) {
        this.rightSideOpen = rightSideOpen;
    }
    
    public boolean isRightSideOpen() {
        return rightSideOpen;
    }
    
    public void setLeftSideOpen(boolean leftSideOpen) {
        this.leftSideOpen = leftSideOpen;
    }
    
    public boolean isLeftSideOpen() {
        return leftSideOpen;
    }
    
    public boolean isLink() {
        return false;
    }
    
    public double getWidth() {
        return width;
    }
    
    public double getLength() {
        return p1.getPoint().distance(p2.getPoint());
    }
    
    /**
     * Computes p1 + pos * (p2 - p1). With p1 (0,0), p2 (10,4) and pos 0.25, the result is (2.5,1).
     * Values outside 0..1 land on the line beyond the end points.
     */
    public Point getPoint(double pos) {
        Point vec = getVector();
        vec = vec.multiplyMe(pos);
        Point point = new Point(p1.getPoint());
        point = point.addMe(vec);
        
        return point;
    }
    
    public Point getNearestPoint(Point pos) {
        return Edge.nearestPoint(pos,p1.getPoint(), p2.getPoint());    
    }
    
    public Point getVector() {
        return new Point(p1.getPoint()).getVectorTo(p2.getPoint());
    }
    
    public int getDataCount() {
        return data.size();
    }
    
    /**
     * Returns null for an empty list. minDist starts at 0, so only the nearest == null test lets
     * the first item in. After that only a strictly smaller distance replaces it, so on ties the
     * earlier item wins.
     */
    public Data findNearestData(Point pos) {
        Data nearest = null;
        double minDist = 0;
        
        synchronized (data) {
            for (Iterator iter = data.iterator(); iter.hasNext();) {
                Data d = (Data)iter.next();
                
                double dist = d.getPosition().distance(pos);
                
                if ((dist < minDist) || (nearest == null)) {
                    nearest = d;
                    minDist = dist;
                }
            }
        }
        
        return nearest;
    }
    
    /**
     * Keeps the smallest location on the arc; on equal locations the first item in list order
     * stays. findLastData mirrors this with the largest.
     */
    public Data findFirstData() {
        Data first = null;
        
        synchronized (data) {
            for (Iterator iter = data.iterator(); iter.hasNext();) {
                Data d = (Data)iter.next();
                
                if ((first == null) || (d.getLocationOnArc() < first.getLocationOnArc()))
                    first = d;
            }
        }
        
        return first;
    }
    
    public Data findLastData() {
        Data last = null;
        
        synchronized (data) {
            for (Iterator iter = data.iterator(); iter.hasNext();) {
                Data d = (Data)iter.next();
                
                if ((last == null) || (d.getLocationOnArc() > last.getLocationOnArc()))
                    last = d;
            }
        }
        
        return last;
    }
    
    /**
     * Finds the closest item at or before posOnArc, skipping ignored. Take items at 0.2, 0.5 and
     * 0.8 with posOnArc 0.6: the distances are 0.4, 0.1 and -0.2, so the negative one is dropped
     * and 0.5 is returned. An item exactly at posOnArc has distance 0 and still qualifies.
     */
    Data findDataBefore(double posOnArc, Data ignored) {
        Data nearest = null;
        double minDist = 0;
        
        synchronized (data) {
            for (Iterator iter = data.iterator(); iter.hasNext();) {
                Data d = (Data)iter.next();
                
                if (d == ignored)
                    continue;
                
                double dist = posOnArc - d.getLocationOnArc();
                
                if ((dist >= 0) && ((dist < minDist) || (nearest == null))) {
                    nearest = d;
                    minDist = dist;
                }
            }
        }
        
        return nearest;
    }
    
    /**
     * Same scan, measured as location minus posOnArc; with the items above and 0.6 it returns 0.8.
     */
    Data findDataAfter(double posOnArc, Data ignored) {
        Data nearest = null;
        double minDist = 0;
        
        synchronized (data) {
            for (Iterator iter = data.iterator(); iter.hasNext();) {
                Data d = (Data)iter.next();
                
                if (d == ignored)
                    continue;
                
                double dist = d.getLocationOnArc() - posOnArc;
                
                if ((dist >= 0) && ((dist < minDist) || (nearest == null))) {
                    nearest = d;
                    minDist = dist;
                }
            }
        }
        
        return nearest;
    }
    
    public Data findDataBefore(double posOnArc) {
        return findDataBefore(posOnArc, null);
    }
    
    public Data findDataAfter(double posOnArc) {
        return findDataAfter(posOnArc, null);
    }
    
    /**
     * Only data itself is skipped, so another item at the same location still counts as previous.
     */
    public Data findPreviousData(Data data) {
        return findDataBefore(data.getLocationOnArc(), data);
    }
    
    public Data findNextData(Data data) {
        return findDataAfter(data.getLocationOnArc(), data);
    }
    
    /**
     * Reuses the nearest item when its distance is at most epsilon. Otherwise setArc must run
     * before setPosition, because setPosition reads the arc's end points to derive the location
     * and snap to the ends.
     */
    public Data createData(Point pos, double epsilon) {
        Data d = findNearestData(pos);
        
        if ((d == null) || (d.getPosition().distance(pos) > epsilon)) {
            d = new DataImp();
            d.setArc(this);
            d.setPosition(pos,0,epsilon);
            
            synchronized (data) {
                data.add(d);
            }
        }
        
        return d;
    }
    
    public void addData(Data d) {
        synchronized (data) {
            data.add(d);
        }
    }
    
    public void removeData(Data d) {
        synchronized (data) {
            data.remove(d);
        }
    }
    
    /**
     * Each item drops its calibration data, and with it its session links, before the list is
     * emptied.
     */
    public void clearData() {
        synchronized (data) {
        for (Iterator iter = data.iterator(); iter.hasNext(); ) {
            Data d = (Data)iter.next();
            d.removeCalibrationData();
        }
        
        data.clear();
        }
    }
    
    public Iterator dataIterator() {
        return data.iterator();
    }
    
    public boolean containsData() {
        return (data.size() > 0);
    }
    
    public void accept(ModelElementVisitor v) {
        v.visit(this);
    }
    
    public String toString() {
        return "p1 = " + p1 + ", p2 = " + p2;
    }
    /**
     * Orders arcs by first point, then by second point when the first points compare equal. A
     * non-Arc argument fails with ClassCastException.
     */
    public int compareTo(Object obj) {
        Arc arc = (Arc) obj;
        Point a1 = p1.getPoint(), b1 = arc.getP1().getPoint();
        int order = a1.compareTo(b1);
        
        if (order != 0)
            return order;  
            
        Point a2 = p2.getPoint(), b2 = arc.getP2().getPoint();
        return a2.compareTo(b2);
    }
    
    /**
     * Forward maps onto the left-side-open flag and backward onto the right-side-open flag.
     */
    public void setForward(boolean forward) {
        setLeftSideOpen(forward);
    }
    
    public boolean isForward() {
        return isLeftSideOpen();
    }
    
    public void setBackward(boolean backward) {
        setRightSideOpen(backward);
    }
    
    public boolean isBackward() {
        return isRightSideOpen();
    }
    
    /**
     * True when exactly one direction is open; an arc with neither direction open is neither
     * one-way nor two-way.
     */
    public boolean isOneWay() {
        return isForward() != isBackward();
    }
    
    public boolean isTwoWay() {
        return isForward() && isBackward();
    }
}
