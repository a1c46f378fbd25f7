/*
 * Uses ModelFactoryImp to build a root node with two floors, each with a map at scale 0.5, and
 * tests logical areas, area directories, test cases and movement vectors on it. Polygon areas hold
 * points only on their own node; a model-node area holds any point on its node. Directory lookups
 * reach into nested directories. Test-case routes interpolate position over time, and scan rate
 * and speed thin or retime the observations.
 */
package com.sellenia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.Iterator;

import org.junit.Test;

import com.sellenia.data.Observation;
import com.sellenia.data.Signal;
import com.sellenia.geometry.Point;
import com.sellenia.geometry.Polygon;
import com.sellenia.location.Location;
import com.sellenia.location.LogicalAreaEstimate;
import com.sellenia.location.LogicalAreaEstimates;
import com.sellenia.location.MovementVector;
import com.sellenia.location.TimedLocation;
import com.sellenia.model.imp.LogicalAreaDirectoryImp;
import com.sellenia.model.imp.ModelFactoryImp;
import com.sellenia.model.imp.ModelNodeLogicalAreaImp;
import com.sellenia.model.imp.PolygonLogicalAreaImp;
import com.sellenia.model.util.LogicalAreaPropertyResolver;

/** Areas, test cases and tracks. */
public class AreasTestCasesTracksTest {

    /**
     * JUnit creates a new instance for each test method, so every test starts with a fresh tree
     * and factory.
     */
    ModelFactoryImp factory = new ModelFactoryImp();
    ModelNode root = factory.createModelNode(null, "Maps");
    ModelNode floor = child(root, "Floor 1");
    ModelNode other = child(root, "Floor 2");

    /**
     * Each floor's map scale is 0.5; the speed checks below rely on this as half a metre per
     * pixel.
     */
    ModelNode child(ModelNode parent, String name) {
        Map map = factory.createMap();
        map.setScale(0.5);
        ModelNode n = factory.createModelNode(parent, name, map);
        return n;
    }

    /**
     * The ring is closed: the first corner is repeated as the fifth point.
     */
    static Polygon square(double x0, double y0, double x1, double y1) {
        Polygon p = new Polygon();
        double[][] corners = { { x0, y0 }, { x1, y0 }, { x1, y1 }, { x0, y1 }, { x0, y0 } };
        for (int i = 0; i < corners.length; i++) {
            p.getPoints().add(new Point(corners[i][0], corners[i][1]));
        }
        return p;
    }

    @Test
    public void areasContainLocationsAndFilterByProperties() {
        PolygonLogicalAreaImp kitchen = new PolygonLogicalAreaImp();
        kitchen.setName("Kitchen");
        kitchen.setModelNode(floor);
        kitchen.setPolygon(square(0, 0, 10, 10));
        kitchen.getProperties().setProperty("type", "room");
        ModelNodeLogicalAreaImp wholeFloor = new ModelNodeLogicalAreaImp();
        wholeFloor.setName("Second floor");
        wholeFloor.setModelNode(other);

        assertTrue(kitchen.includesLocation(new Location(floor, new Point(5, 5))));
        assertFalse(kitchen.includesLocation(new Location(floor, new Point(15, 5))));
        // The same coordinates on another floor are outside, so the area's node must match the
        // location's node.
        assertFalse(kitchen.includesLocation(new Location(other, new Point(5, 5))));
        assertTrue(wholeFloor.includesLocation(new Location(other, new Point(99, 99))));
        assertFalse(wholeFloor.includesLocation(new Location(floor, new Point(5, 5))));

        LogicalAreaDirectoryImp areas = new LogicalAreaDirectoryImp();
        LogicalAreaDirectoryImp sub = new LogicalAreaDirectoryImp();
        areas.addLogicalAreaDirectory(sub);
        sub.addLogicalArea(kitchen);
        areas.addLogicalArea(wholeFloor);
        // The kitchen is found although it sits in a nested directory; a point in no area gives
        // null.
        assertSame(kitchen, areas.findLogicalArea(new Location(floor, new Point(1, 1))));
        assertNull(areas.findLogicalArea(new Location(floor, new Point(20, 1))));
        // The iterator yields only direct children, in the order they were added: the
        // sub-directory, then the floor area, but not the kitchen.
        Iterator all = areas.iterator();
        assertSame(sub, all.next());
        assertSame(wholeFloor, all.next());
        assertFalse(all.hasNext());

        // Filter values are matched as regular expressions, so "ro.*" accepts "room".
        assertTrue(new LogicalAreaFilter(Collections.singletonMap("type", "ro.*")).accept(kitchen));
        assertFalse(new LogicalAreaFilter(Collections.singletonMap("type", "hall")).accept(kitchen));
        // The resolver answers "name" with the area's name and other keys with its property
        // values.
        assertEquals("Kitchen", new LogicalAreaPropertyResolver().getProperty("name", kitchen));
        assertEquals("room", new LogicalAreaPropertyResolver().getProperty("type", kitchen));
        // an empty estimate has no properties, and no estimates print as none
        assertNull(new LogicalAreaEstimate().getProperties());
        assertEquals("LocationEstimates (size = 0):\n", new LogicalAreaEstimates().toString());
    }

    @Test
    public void testCaseRouteSpeedAndScanRate() {
        TestCase tc = factory.createTestCase();
        // The route runs from x 0 at 1 s to x 10 at 11 s, with 21 observations every 500 ms.
        tc.addLocation(new TimedLocation(floor, new Point(0, 0), 1000));
        tc.addLocation(new TimedLocation(floor, new Point(10, 0), 11000));
        for (long t = 1000; t <= 11000; t += 500) {
            tc.addObservation(new Observation(t, new Signal[0]));
        }
        // At 3500 ms the route is a quarter of the way along, so x = 10 × 0.25 = 2.5.
        TimedLocation mid = tc.getRoute().getLocation(3500);
        assertEquals(2.5, mid.getX(), 1e-9);
        assertSame(floor, mid.getModelNode());
        // 10 pixels of half a metre each in 10 s
        assertEquals(0.5, tc.getRoute().getSpeed(3500), 1e-9);

        // A 2000 ms scan rate thins the 21 observations to 5, the first now at 1500 ms.
        tc.setScanRate(2000);
        assertEquals(5, tc.getObservations().size());
        assertEquals(1500, tc.getFirstObservationTime());

        // At 1 m/s the 10 pixels × 0.5 m = 5 m take 5000 ms, so the route ends at 6000. Times
        // after the 1000 ms start are halved: 1500 becomes 1000 + 500 × 0.5 = 1250.
        tc.setSpeed(1.0);
        assertEquals(6000, tc.getRoute().getLastLocation().getTime());
        assertEquals(1250, tc.getFirstObservationTime());

        // after a gap in the scans, still at most one scan per interval
        TestCase gap = factory.createTestCase();
        // Scans come every 700 ms, with those between 5000 and 20000 left out: 7 before the gap
        // and 5 after it, 12 in all.
        gap.addLocation(new TimedLocation(floor, new Point(0, 0), 0));
        for (long t = 700; t <= 23100; t += 700) {
            if (t < 5000 || t > 20000) gap.addObservation(new Observation(t, new Signal[0]));
        }
        gap.setScanRate(2000);
        assertEquals(5, gap.getObservations().size());
    }

    @Test
    public void movementSpeedAndHeading() {
        // 4 pixels up in 1 s at 0.5 m per pixel is 2 m/s; movement along +y has heading π/2.
        MovementVector up = new MovementVector(new TimedLocation(floor, new Point(0, 0), 0),
                                               new TimedLocation(floor, new Point(0, 4), 1000));
        assertEquals(2.0, up.getSpeed(), 1e-9);
        assertEquals(Math.PI / 2, up.getHeading(), 1e-9);
        // When the two ends lie on different nodes, the speed is 0.
        MovementVector jump = new MovementVector(new TimedLocation(floor, new Point(0, 0), 0),
                                                 new TimedLocation(other, new Point(0, 4), 1000));
        assertEquals(0.0, jump.getSpeed(), 0);
    }
}
