/*
 * Builds a small model tree through the factory, with a root, a building and a floor that has a
 * map, and checks geometry, calibration bookkeeping, lookups and notifications on it. A second
 * test checks that a collection-backed virtual tree reports changed children in row order. The
 * first test runs as one sequence. Plan points and an arc are added before data is created on the
 * arc. Calibration data is attached to both the data sample and the floor, so that removing by
 * session can clear both.
 */
package com.sellenia.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

import com.sellenia.data.CalibrationData;
import com.sellenia.data.CalibrationSession;
import com.sellenia.data.ChannelID;
import com.sellenia.data.Observation;
import com.sellenia.data.Signal;
import com.sellenia.geometry.Point;
import com.sellenia.model.event.ChangeManager;
import com.sellenia.model.event.CollectionVirtualTreeNode;
import com.sellenia.model.event.Observer;
import com.sellenia.model.event.VirtualTreeNodeEvent;
import com.sellenia.model.event.VirtualTreeNodeListener;
import com.sellenia.model.imp.ModelFactoryImp;
import com.sellenia.model.imp.ModelNodeImp;

/** A positioning model built in memory. */
public class ModelTest {

    @Test
    public void buildFindAggregateAndRemoveData() {
        ModelFactoryImp factory = new ModelFactoryImp();
        Model model = factory.createModel();
        ModelNode root = factory.createModelNode(null, "Maps");
        model.setRootModelNode(root);
        Map map = factory.createMap();
        map.setWidth(800);
        map.setHeight(600);
        ModelNode building = factory.createModelNode(root, "House");
        ModelNode floor = factory.createModelNode(building, "Floor 1", map);
        // Creating a node with a parent links it as that parent's child, so the root gains the
        // building without an explicit addChild call.
        assertEquals(Collections.singletonList(building), root.getChildList());

        PlanPoint p1 = factory.createPlanPoint(new Point(10, 20));
        PlanPoint p2 = factory.createPlanPoint(new Point(50, 20));
        floor.addPlanPoint(p1);
        floor.addPlanPoint(p2);
        Arc arc = factory.createArc(p1, p2);
        p1.addArc(arc);
        p2.addArc(arc);
        // The arc runs from (10,20) to (50,20), so its length is 50 - 10 = 40.
        assertEquals(40, arc.getLength(), 1e-9);
        assertSame(arc, floor.getNearestArc(new Point(30, 25)));

        // Collects the nodes passed to the floor listener; the count is checked only after the
        // calibration steps below.
        final List told = new ArrayList();
        floor.addListener(new ModelNodeListener() {
            public void modelNodeUpdated(ModelNode node) {
                told.add(node);
            }
        });

        CalibrationSession session = factory.createCalibrationSession();
        ChannelID ch = ChannelID.create(6, "00:11:22:33:44:55", "corp");
        CalibrationData cd = new CalibrationData(new Observation(1000L, new Signal[] { new Signal(ch, -60) }), 0);
        cd.setSession(session);
        // The point (30,21) lies just off the arc; its position along it is (30 - 10) / 40 = 0.5
        // of the length.
        Data sample = arc.createData(new Point(30, 21), 5.0);
        assertEquals(0.5, sample.getLocationOnArc(), 1e-9);
        sample.addCalibrationData(cd);
        floor.addCalibrationData(cd);

        // Exactly one update reached the listener across creating the sample and adding the
        // calibration data.
        assertEquals(1, told.size());
        // Channel IDs carried by the floor's calibration data are visible when asking the root.
        assertTrue(root.getChannelIDSet(false).contains(ch));
        assertEquals(1, root.getCalibrationDataNumber());
        // The lower-case query still finds the node named "Floor 1", and the floor's own address
        // leads back to it as well.
        assertSame(floor, root.findModelNode("floor 1"));
        assertSame(floor, root.findModelNode(floor.getAddress()));
        assertSame(floor, building.findModelNode(new String[] { "Floor 1" }));
        // A parent node with no name still lets the search descend through the building to the
        // floor.
        ModelNodeImp unnamed = new ModelNodeImp();
        unnamed.addChild(building);
        assertSame(floor, unnamed.findModelNode("Floor 1"));

        // A fresh session matches none of the calibration data, so nothing is removed; removing
        // the session attached above drops the entry, and with it the arc's data and the floor's
        // channel set.
        floor.removeCalibrationData(factory.createCalibrationSession());
        assertEquals(1, floor.getCalibrationDataNumber());
        floor.removeCalibrationData(session);
        assertEquals(0, floor.getCalibrationDataNumber());
        assertEquals(0, arc.getDataCount());
        assertTrue(floor.getChannelIDSet(false).isEmpty());

        // The change manager hands the event object unchanged to the observer registered for that
        // node.
        ChangeManager changes = factory.getChangeManager();
        final List events = new ArrayList();
        changes.register(floor, new Observer() {
            public void update(Object event) {
                events.add(event);
            }
        });
        changes.notify(floor, "changed");
        assertEquals("changed", events.get(0));
    }

    @Test
    public void virtualTreeEventsMatchTheirRows() {
        final List rows = new ArrayList(Arrays.asList(new Object[] { "a", "b", "c" }));
        CollectionVirtualTreeNode tree = new CollectionVirtualTreeNode() {
            protected Iterator getChildNodeIterator(Object n) {
                return ((List) n).iterator();
            }

            public Class getIdentityClass() {
                return List.class;
            }
        };
        final List events = new ArrayList();
        tree.addVirtualTreeNodeListener(new VirtualTreeNodeListener() {
            public void treeNodesChanged(VirtualTreeNodeEvent e) {
                events.add(e);
            }
            public void treeNodesInserted(VirtualTreeNodeEvent e) {}
            public void treeNodesRemoved(VirtualTreeNodeEvent e) {}
            public void treeStructureChanged(VirtualTreeNodeEvent e) {}
            public void treeNodeChanged(VirtualTreeNodeEvent e) {}
        });
        // The changed children are given out of order, c before a; the event reports them sorted
        // by row index, 0 then 2, with the children in the same order.
        tree.fireChildrenChanged(rows, new Object[] { rows.get(2), rows.get(0) });
        VirtualTreeNodeEvent e = (VirtualTreeNodeEvent) events.get(0);
        assertArrayEquals(new int[] { 0, 2 }, e.getChildIndices());
        assertArrayEquals(new Object[] { "a", "c" }, e.getChildren());
    }
}
