/*
 * Holds a point on a plan, an entrance flag and the list of arcs that touch that point. Arc
 * lookups and teleport collection walk that list in order, while removeDuplicatedArcs rebuilds it
 * so that each neighbouring point keeps one arc, with the data of dropped arcs moved onto the kept
 * one.
 */
package com.sellenia.model.imp;

import com.sellenia.geometry.Point;
import com.sellenia.model.Arc;
import com.sellenia.model.Data;
import com.sellenia.model.ModelElement;
import com.sellenia.model.ModelElementVisitor;
import com.sellenia.model.PlanPoint;
import com.sellenia.model.TeleportArc;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PlanPointImp implements PlanPoint
{
    private Point point;
    private boolean entrance;
    private List arcs = new LinkedList();

    public PlanPointImp(Point point, boolean isEntrance) {
        this.point = point;
        this.entrance = isEntrance;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public Point getPoint() {
       return point;
    }

    public void setEntrance(boolean f) {
        entrance = f;
    }

    public boolean isEntrance() {
        return entrance;
    }

    /**
     * Returns the first arc in list order that has pp at either end, compared by reference, or
     * null if none does.
     */
    public Arc getArcTo(PlanPoint pp) {
        for (Iterator iter = arcs.iterator(); iter.hasNext();) {
            Arc arc = (Arc) iter.next();
            if (arc.getP1() == pp || arc.getP2() == pp) {
                return arc;
            }
        }
        return null;
    }

    public void addArc(Arc arc) {
        assert !arcs.contains(arc);
        arcs.add(arc);
    }

    public void removeArc(Arc arc) {
        arcs.remove(arc);
    }

    public Iterator arcIterator() {
        return arcs.iterator();
    }

    public List getArcs() {
        return arcs;
    }

    public void setArcs(List l) {
        arcs = l;
    }

    /**
     * Uses the visitor: accept(v) calls visit(PlanPoint), which makes each arc accept the same
     * visitor, and any arc whose accept calls visit(TeleportArc), as TeleportArcImp does, is added
     * to the result.
     */
    public List getTeleportArcs() {
        final List teleportArcs = new LinkedList();
        teleportArcs.clear();
        final ModelElementVisitor v = new ModelElementVisitor() {
            public void visit(PlanPoint p) {
                for (Iterator iter = arcIterator(); iter.hasNext(); ) {
                    ModelElement el = (ModelElement) iter.next();
                    el.accept(this);
                }
            }
            public void visit(TeleportArc a) {
                teleportArcs.add(a);
            }
        };
        accept(v);
        return teleportArcs;
    }

    public void accept(ModelElementVisitor v) {
        v.visit(this);
    }

    /**
     * Keys kept arcs by the point at their other end. An arc with this point at both ends is
     * counted and dropped. A second arc to an already seen point is dropped: its data moves to the
     * first arc and it is removed from the other point's list. Example: arcs A to q, B to q and C
     * to itself leave [A], with B's data added to A, and return 2.
     */
    public int removeDuplicatedArcs() {
        int count = 0;
        HashMap done = new HashMap();
        for (Iterator iter = arcs.iterator(); iter.hasNext();) {
            Arc arc = (Arc) iter.next();
            // Picks the opposite end: if this is P1 the neighbour is P2, otherwise P1.
            PlanPoint pp = (arc.getP1() == this) ? arc.getP2() : arc.getP1();
            if (pp == this) {
                count++;
                continue;
            }
            Arc prevArc = (Arc) done.get(pp);
            if (prevArc != null) {
                pp.removeArc(arc);
                for (Iterator dataIter = arc.dataIterator(); dataIter.hasNext();) {
                    Data d = (Data) dataIter.next();
                    prevArc.addData(d);
                }
                count++;
            }
            else {
                done.put(pp, arc);
            }
        }
        // The list is rebuilt from the HashMap values, so its order afterwards follows the map,
        // not the previous order.
        arcs.clear();
        arcs.addAll(done.values());
        return count;
    }

    public String toString() {
        return point.toString();
    }
}
