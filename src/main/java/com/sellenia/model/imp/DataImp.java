/*
 * Represents one measurement spot tied to an arc. It holds the raw position, its location as a
 * fraction along the arc, a side value, and lists of observations and calibration data. The
 * positioning methods need the arc set first, because they project the position between the arc's
 * end points to derive the fraction. addCalibrationData merges entries by session. Removal
 * detaches matched entries from their session as well as from this list.
 */
package com.sellenia.model.imp;

import com.sellenia.data.CalibrationData;
import com.sellenia.data.CalibrationSession;
import com.sellenia.geometry.Edge;
import com.sellenia.geometry.Point;
import com.sellenia.io.ProxyTools;
import com.sellenia.model.Arc;
import com.sellenia.model.Data;
import com.sellenia.model.ModelElementVisitor;
import com.sellenia.util.filter.Filter;

import java.util.Iterator;

public class DataImp implements Data {
    private Arc arc;
    private Point position;
    private double locationOnArc;
    private int side;
    private java.util.List calibrations =  new java.util.LinkedList();
    private java.util.List observations = new java.util.LinkedList();
    
    public DataImp() {
        position = new Point(0,0);
    }
    
    public DataImp(Point pos) {
        position = new Point(pos);
    }
    
    /**
     * Copies the position into a new Point and both lists into new LinkedLists. The lists hold the
     * same element objects as the source, so calibration and observation entries are shared.
     */
    public DataImp(DataImp data) {
        position = new Point(data.position);
        arc = data.arc;
        locationOnArc = data.locationOnArc;
        side = data.side;
        
        calibrations = new java.util.LinkedList(data.calibrations);
        observations = new java.util.LinkedList(data.observations);
    }
    
    public void setArc(Arc arc) {
        this.arc = arc;
    }
    
    public Arc getArc() {
        return arc;
    }
    
    public void setPosition(Point p) {
        this.position = p;
    }
    
    /**
     * locationOnArc is the distance from p1 to the nearest point on the arc, divided by the arc's
     * length. Example: p1 (0,0), p2 (10,0) and a nearest point of (4,0) give 4 / 10 = 0.4. A
     * zero-length arc makes this 0/0, which is NaN for doubles. The stored position is p itself,
     * not the projected point.
     */
    public void setPosition(Point p, int side) {
        this.position = p;
        
        Point p1 = arc.getP1().getPoint();
        Point p2 = arc.getP2().getPoint();
        
        Point nearestPoint = Edge.nearestPoint(p, p1, p2);
        Point tmp = new Point(p1);
        
        tmp = tmp.multiplyMe(-1);
        tmp = tmp.addMe(nearestPoint);
        Point p1_nearestPoint = tmp;      
                
        tmp = new Point(p1);
        tmp = tmp.multiplyMe(-1);
        tmp = tmp.addMe(p2);
        Point p1_p2 = tmp;             
        locationOnArc = p1_nearestPoint.getLength() / p1_p2.getLength();
        
        this.side = side;
    }
    
    /**
     * A projection closer than epsilon to an end point snaps the location to 0.0 or 1.0 and sets
     * side to ARC, ignoring the given side. p1 is tested first, so when both ends are that close
     * the location becomes 0.0. Otherwise the fraction is derived as in the two-argument form.
     */
    public void setPosition(Point p, int side, double epsilon) {
        this.position = p;
        
        Point p1 = new Point(arc.getP1().getPoint());
        Point p2 = new Point(arc.getP2().getPoint());
        
        Point nearestPoint = Edge.nearestPoint(p, p1, p2);
        
        // positions within epsilon of an end point snap onto that end point
        if (nearestPoint.distance(p1) < epsilon) {
            this.side = ARC;
            locationOnArc = 0.0;
        }
        else if (nearestPoint.distance(p2) < epsilon) {
            this.side = ARC;
            locationOnArc = 1.0;
        } else {
            p.distance(nearestPoint);
            
            this.side = side;
            
            Point tmp = new Point(p1);
            tmp = tmp.multiplyMe(-1);
            tmp = tmp.addMe(nearestPoint);
            Point p1_nearestPoint = tmp;
            
            tmp = new Point(p1);
            tmp = tmp.multiplyMe(-1);
            tmp = tmp.addMe(p2);
            Point p1_p2 = tmp;
            
            locationOnArc = p1_nearestPoint.getLength() / p1_p2.getLength();
        }
    }
    
    public Point getPosition() {
        return position;
    }
    
    /**
     * Recomputed from the arc's current end points at locationOnArc, whereas getPosition returns
     * the raw stored point.
     */
    public Point getPositionOnArc() {
        return new Edge(arc.getP1().getPoint(), arc.getP2().getPoint()).getPoint(locationOnArc);
    }
    
    public double getLocationOnArc() {
        return locationOnArc;    
    }
    
    public void setLocationOnArc(double l) {
        this.locationOnArc = l;
    }
    
    public void setSide(int side) {
        this.side = side;
    }
    
    public int getSide() {
        return side;
    }
    
    public void addObservations(java.util.List obsList) {
        observations.addAll(obsList);
    }
    
    public java.util.List getObservations() {
        return observations;
    }
    
    /**
     * Leaves calData as the only entry.
     */
    public void setCalibrationData(CalibrationData calData) {
        calibrations.clear();
        calibrations.add(calData);
    }
    
    /**
     * Merges data into the first entry whose session is the same object (compared with ==).
     * Without a match it appends a new CalibrationData built from data, so the argument object
     * itself is not added.
     */
    public void addCalibrationData(CalibrationData data) {
        Iterator iter = calibrations.iterator();
        boolean added = false;
        
        while (iter.hasNext()) {
            CalibrationData d = (CalibrationData)iter.next();
            
            if (d.getSession() == data.getSession()) {
                d.add(data);
                added = true;
                break;
            }
        }
        
        if (!added)
            calibrations.add(new CalibrationData(data));
    }
    
    /**
     * Feeds each entry of d through addCalibrationData, so entries for sessions already present
     * here merge instead of duplicating.
     */
    public void addData(Data d) {
        for (Iterator iter = d.calibrationDataIterator(); iter.hasNext(); ) {
            CalibrationData cd = (CalibrationData)iter.next();
            addCalibrationData(cd);
        }            
    }
    
    public java.util.List getCalibrationDataList() {
        return calibrations;
    }
    
    public Iterator calibrationDataIterator() {
        return calibrations.iterator();
    }
    
    public int getCalibrationDataNumber() {
        return calibrations.size();
    }
    
    /**
     * Matches sessions by identity; a null session counts entries that have no session.
     */
    public int getCalibrationDataNumber(CalibrationSession session) {
        int count = 0;
        
        for (Iterator i = calibrations.iterator(); i.hasNext(); ) {
            CalibrationData cd = (CalibrationData)i.next();
            
            if (cd.getSession() == session)
                count++;
        }
        
        return count;
    }
    
    public int removeCalibrationData() {
        return removeCalibrationData((Filter)null);
    }
    
    public int removeCalibrationData(final CalibrationSession session) {
        Filter filter = new Filter() {
            public boolean accept(Object obj) {
                CalibrationData cd = (CalibrationData)obj;
                return (cd.getSession() == session);
            }
        };
        
        return removeCalibrationData(filter);
    }
    
    /**
     * Loops over a snapshot copy, so removing from calibrations inside the loop cannot disturb the
     * iteration. A null filter matches every entry. A matched entry is also removed from its
     * session when it has one. Returns the number removed.
     */
    public int removeCalibrationData(Filter filter) {
        int count = 0;
        
        ProxyTools.getRealObject(calibrations);
        java.util.List l = new java.util.LinkedList(calibrations);
        
        for (java.util.Iterator i = l.iterator(); i.hasNext(); ) {
            CalibrationData cd = (CalibrationData)i.next();
            CalibrationSession s = cd.getSession();
            
            if ((filter == null) || filter.accept(cd)) {
                if (s != null)
                    s.removeCalibrationData(cd);
                
                calibrations.remove(cd);
                count++;
            }
        }
        
        return count;
    }
    
    public void removeCalibrationData(CalibrationData calibrationData) {
        throw new UnsupportedOperationException();
    }
    
    /**
     * Adds every entry into a newly constructed CalibrationData; with no entries, nothing is added
     * to it.
     */
    public CalibrationData getCombinedCalibrationData() {
        CalibrationData calData = new CalibrationData();
        
        for (Iterator iter = calibrationDataIterator(); iter.hasNext(); )
            calData.add((CalibrationData)iter.next());
        
        return calData;
    }
    
    public void accept(ModelElementVisitor v) {
        v.visit(this);
    }
    
}
