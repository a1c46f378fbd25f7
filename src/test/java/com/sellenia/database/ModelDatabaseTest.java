/*
 * Reads a model database document into a DatabaseViewImp, either from the bundled /model.edb
 * resource or from inline text. One test walks the object graph that is read (model nodes, plan
 * points, arcs, calibration data, channels, sessions, areas, test cases and data files) and checks
 * that references resolve to shared instances. Another feeds malformed documents and expects a
 * DatabaseException from each. A third encodes locations, movement vectors and area estimates
 * against the view and decodes them back to the same objects.
 */
package com.sellenia.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.Closure;
import org.junit.Test;

import com.sellenia.data.CalibrationData;
import com.sellenia.data.CalibrationSessions;
import com.sellenia.data.ChannelID;
import com.sellenia.data.Observation;
import com.sellenia.database.imp.DatabaseViewImp;
import com.sellenia.encoded.EncodedMovementVector;
import com.sellenia.encoded.EncodedTimedLocation;
import com.sellenia.geometry.Point;
import com.sellenia.location.LogicalAreaEstimate;
import com.sellenia.location.LogicalAreaEstimates;
import com.sellenia.location.MovementVector;
import com.sellenia.location.TimedLocation;
import com.sellenia.location.imp.LogicalAreaEstimateEncoding;
import com.sellenia.location.imp.MovementVectorEncoding;
import com.sellenia.location.imp.TimedLocationEncoding;
import com.sellenia.model.Arc;
import com.sellenia.model.Data;
import com.sellenia.model.LogicalArea;
import com.sellenia.model.LogicalAreaDirectory;
import com.sellenia.model.Model;
import com.sellenia.model.ModelNode;
import com.sellenia.model.PlanPoint;
import com.sellenia.model.TestCase;
import com.sellenia.model.TestCaseDirectory;
import com.sellenia.model.definition.ModelContext;

/** Reading a model database document. */
public class ModelDatabaseTest {

    /**
     * Parses the resource with a fresh ModelContext; the other constructor arguments are null.
     */
    static DatabaseView read() throws Exception {
        InputStream in = ModelDatabaseTest.class.getResourceAsStream("/model.edb");
        return new DatabaseViewImp(null, new ModelContext(), in, null, null);
    }

    /**
     * Parses text encoded as UTF-8 in the same way, so short documents such as a bare header can
     * be tried inline.
     */
    static DatabaseView read(String text) throws Exception {
        return new DatabaseViewImp(null, new ModelContext(), new ByteArrayInputStream(text.getBytes("UTF-8")), null, null);
    }

    @Test
    public void readModelDatabase() throws Exception {
        DatabaseView view = read();
        assertEquals(3, view.getVersion());
        Model model = (Model) view.lookup("MODEL");
        ModelNode root = model.getRootModelNode();
        ModelNode floor = root.getChild("Floor 1");
        // The parent link is resolved on reading: the child found by name points back to the very
        // root object.
        assertSame(root, floor.getParent());
        assertEquals(8, floor.getMap().getWidth());
        assertEquals(0.1, floor.getMap().getScale(), 0);

        PlanPoint p1 = (PlanPoint) floor.getPlanPointList().get(0);
        assertTrue(p1.isEntrance());
        Arc arc = (Arc) p1.getArcs().get(0);
        // The arc's end point is the same PlanPoint object held in the floor's list, not a copy.
        assertSame(floor.getPlanPointList().get(1), arc.getP2());
        Data sample = (Data) arc.dataIterator().next();
        assertSame(arc, sample.getArc());
        CalibrationData cd = (CalibrationData) sample.getCalibrationDataList().get(0);
        assertEquals(0.75, cd.getHistogram(0).getPercentage(), 1e-6);
        // The calibration data's session is resolved, so its measurement info can be read.
        assertEquals("bob", cd.getSession().getMeasurementInfo().getMeasurer());

        // one channel, referenced from the calibration data and from an observation
        ChannelID ch = cd.getChannelID(0);
        Observation obs = (Observation) sample.getObservations().get(0);
        // A channel referenced from both the calibration data and an observation is read once and
        // shared.
        assertSame(ch, obs.getSignal(0).getChannel());
        // It also equals, by value, a channel created with the same channel number, base station
        // ID, network name and fourth argument.
        assertEquals(ch, ChannelID.create(6, "00:11:22:33:44:55", "corp", "X"));

        // the first ModelNodeImp format is upgraded: its channels come from its arcs
        assertTrue(floor.getChannelIDSet(false).contains(ch));
        // The floor counts the single calibration data reached through its arcs.
        assertEquals(1, floor.getCalibrationDataNumber());

        assertEquals(1, ((CalibrationSessions) view.lookup("CALIBRATIONSESSIONS")).getCalibrationSessions().size());
        LogicalArea kitchen = (LogicalArea) ((LogicalAreaDirectory) view.lookup("LOGICALAREAS")).getAreas().get(0);
        assertEquals("room", kitchen.getProperties().getValue("type"));
        // The point (30, 10) on the floor lies inside the first logical area.
        assertTrue(kitchen.includesLocation(new TimedLocation(floor, new Point(30, 10), 0)));
        TestCase walk = (TestCase) ((TestCaseDirectory) view.lookup("TESTCASES")).findTestCase("walk");
        // The route of the test case named "walk" places x at 30 at time 2000.
        assertEquals(30, walk.getRoute().getLocation(2000).getX(), 1e-9);
        assertEquals(1, walk.getObservations().size());

        // The map image is a separate data file: an int length of 6, then six bytes whose last is
        // 5, then end of file.
        DataInputStream image = new DataInputStream(new FileInputStream(view.getDataFile(floor.getMap().getMapImageDataID())));
        assertEquals(6, image.readInt());
        byte[] bytes = new byte[6];
        image.readFully(bytes);
        assertEquals(5, bytes[5]);
        assertEquals(-1, image.read());
        image.close();
        // A null data ID gives no file rather than an exception.
        assertNull(view.getDataFile(null));

        // forEachObject visits every object of the view; both a model node and an observation must
        // appear.
        final List seen = new ArrayList();
        view.forEachObject(new Closure() {
            public void execute(Object o) {
                seen.add(o);
            }
        });
        assertTrue(seen.contains(floor));
        assertTrue(seen.contains(obs));
        // getNodeID and getNode are inverse for a node read from the document.
        assertSame(floor, view.getNode(view.getNodeID(floor)));
    }

    @Test
    public void unreadableDocumentsAreRefused() throws Exception {
        // Each document must fail: an unknown type name, a reference to an undefined node, a root
        // that refers to a node of a properties type, a string where scanType has a number, and a
        // block with no closing brace.
        String[] bad = {
            "database 1 node 2 NoSuchType { }",
            "database 1 node 2 ModelImp2 { root @99 }",
            "database 1 node 2 ModelImp2 { root @3 } node 3 PropertiesImpDefinition { }",
            "database 1 node 2 ModelImp2 { scanType \"two\" }",
            "database 1 node 2 ModelImp2 { scanType 2 ",
        };
        // The failure message is the document itself, so an accepted bad document is named in the
        // report.
        for (int i = 0; i < bad.length; i++) {
            try {
                read(bad[i]);
                fail(bad[i]);
            } catch (DatabaseException expected) {
            }
        }
        // A header alone is a valid document and yields no model.
        assertNull(read("database 1").lookup("MODEL"));
    }

    @Test
    public void encodingsRoundTripAgainstTheView() throws Exception {
        DatabaseView view = read();
        ModelNode floor = ((Model) view.lookup("MODEL")).getRootModelNode().getChild("Floor 1");
        LogicalArea kitchen = (LogicalArea) ((LogicalAreaDirectory) view.lookup("LOGICALAREAS")).getAreas().get(0);

        TimedLocation at = new TimedLocation(floor, new Point(12, 20), 77);
        // The encoded form refers to the floor through the view, so decoding against the same view
        // returns the same floor instance.
        EncodedTimedLocation encoded = TimedLocationEncoding.encode(at, view);
        TimedLocation back = TimedLocationEncoding.decode(encoded, view);
        assertSame(floor, back.getModelNode());
        assertEquals(12, back.getX(), 0);
        assertEquals(77, back.getTime());
        // Decoding against a view that lacks that node gives null instead of throwing.
        assertNull(TimedLocationEncoding.decode(encoded, read("database 4")));
        // A location with no model node survives encoding, and decodes with a null model node.
        assertNull(TimedLocationEncoding.decode(TimedLocationEncoding.encode(new TimedLocation(null, new Point(1, 1), 5), view), view).getModelNode());

        // The last two arguments are the expected errors of the two ends; the error of the end
        // point, 2.5, must survive the round trip.
        MovementVector mv = new MovementVector(at, new TimedLocation(floor, new Point(12, 30), 1077), 1.5, 2.5);
        EncodedMovementVector emv = MovementVectorEncoding.encode(mv, view);
        MovementVector mvBack = MovementVectorEncoding.decode(emv, view);
        assertEquals(30, mvBack.getTo().getY(), 0);
        assertEquals(2.5, mvBack.getToExpectedError(), 0);
        assertNull(MovementVectorEncoding.decode(emv, read("database 4")));

        // The second estimate has no area, with probability 0.2; the null area must round-trip as
        // null.
        LogicalAreaEstimates estimates = new LogicalAreaEstimates(new LogicalAreaEstimate[] {
            new LogicalAreaEstimate(floor, kitchen, 0.8), new LogicalAreaEstimate(floor, null, 0.2) });
        LogicalAreaEstimate[] decoded = LogicalAreaEstimateEncoding.decode(
            LogicalAreaEstimateEncoding.encode(estimates, view), view).getLocationEstimates();
        assertSame(kitchen, decoded[0].getArea());
        assertSame(floor, decoded[0].getModelNode());
        assertEquals(0.8, decoded[0].getProbability(), 0);
        assertNull(decoded[1].getArea());
    }
}
