/*
 * Reads an example EDB database, and a model tree built in memory, through NewEdbModelService and
 * checks the tables it exposes. These cover maps with image bytes, rails and link points,
 * contexts, polygon regions, survey groups, surveys, scannings, signal strength measurements and
 * position measurements. The static helpers drain the service's iterators into lists, and
 * EssModelServiceTest reuses them. Each test builds its own service, so its results depend only on
 * its input and the constructor arguments.
 */
package com.sellenia.modelservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

import com.sellenia.data.CalibrationData;
import com.sellenia.data.ChannelID;
import com.sellenia.data.Observation;
import com.sellenia.data.Signal;
import com.sellenia.geometry.Point;
import com.sellenia.model.Arc;
import com.sellenia.model.ModelNode;
import com.sellenia.model.PlanPoint;
import com.sellenia.model.imp.LogicalAreaDirectoryImp;
import com.sellenia.model.imp.ModelFactoryImp;
import com.sellenia.model.imp.TestCaseDirectoryImp;
import com.sellenia.modelservice.imp.edb.NewEdbModelService;

/** EDB to model-service tables. */
public class EdbModelServiceTest {

    static final String EXAMPLE = "examples/model.edb";

    /**
     * Drains the iterator once into a new list, keeping iteration order; the iterator is spent
     * afterwards.
     */
    static List list(Iterator i) {
        List l = new ArrayList();
        while (i.hasNext()) {
            l.add(i.next());
        }
        return l;
    }

    /**
     * Same as list but keeps each element's toString, so a whole table can be compared as one
     * string.
     */
    static List strings(Iterator i) {
        List l = new ArrayList();
        for (Object o : list(i)) {
            l.add(o.toString());
        }
        return l;
    }

    @Test
    public void exampleDatabaseToTables() throws Exception {
        NewEdbModelService service = new NewEdbModelService(new FileInputStream(EXAMPLE));

        Map map = (Map) list(service.allMaps()).get(0);
        assertEquals("Map(0,Floor 1,/Floor 1,10.0,64,48)", map.toString());
        // Byte 1 of a PNG signature is 'P', and a PNG stream ends with the IEND chunk CRC, whose
        // last byte is 0x82, so both ends of the returned image are checked.
        byte[] png = service.getMapImageBytes(map.getId());
        assertEquals('P', png[1]);
        assertEquals(0x82, png[png.length - 1] & 0xff);

        assertEquals(3, list(service.allLinkPoints()).size());
        assertEquals("[Rail(0,0,1), Rail(1,1,2)]", strings(service.allRails()).toString());
        assertEquals("[Context(0,Office)]", strings(service.allContexts()).toString());
        MapPolygonRegion region = (MapPolygonRegion) list(service.allMapPolygonRegions()).get(0);
        assertEquals(4, region.getPolygon().getPoints().length);
        assertEquals("[SurveyGroup(0,EdbTrainData,true,false), SurveyGroup(1,EdbTestData,false,true)]",
                     strings(service.allSurveyGroups()).toString());

        List surveys = list(service.allSurveys());
        assertEquals(3, surveys.size());
        assertEquals("SP@0:(30.0,20.0)", ((Survey) surveys.get(0)).getName());
        assertEquals("SP@0:(50.0,30.0)", ((Survey) surveys.get(1)).getName());
        assertEquals("walk", ((Survey) surveys.get(2)).getName());
        assertEquals("[SurveyGroupAssociation(0,0), SurveyGroupAssociation(1,0), SurveyGroupAssociation(2,1)]",
                     strings(service.allSurveyGroupAssociations()).toString());
        assertEquals(4, list(service.allScannings()).size());

        // Local IDs are recomputed from the same channel, address and network values the example
        // file holds, so each measurement can be labelled by network name.
        long office = ChannelID.create(1, "00:0A:0B:0C:0D:01", "office").getLocalID();
        long guest = ChannelID.create(11, "00:0A:0B:0C:0D:02", "guest").getLocalID();
        List rssiBySurvey = new ArrayList();
        for (Object o : list(service.allSignalStrengthMeasurements())) {
            SignalStrengthMeasurement m = (SignalStrengthMeasurement) o;
            // Each entry reads surveyId:network followed by the RSSI, for example 0:office-60.0.
            rssiBySurvey.add(m.getSurveyId() + ":" + (m.getLogicalSignalSourceId() == office ? "office" : "guest") + m.getRssi());
        }
        // the unselected guest network is left out of training surveys, not of test surveys;
        // the sample point without observations is sampled from its calibration data
        assertEquals("[0:office-60.0, 0:office-62.0, 1:office-69.0, 2:office-64.0, 2:guest-70.0]", rssiBySurvey.toString());
        assertTrue(service.getActiveLogicalSignalSourceIds().contains(office));
        assertEquals(2, list(service.allWlanAccessPointProperties()).size());
        assertEquals(6, list(service.allMapPositionMeasurements()).size());
    }

    @Test
    public void openSpaceInsteadOfRails() throws Exception {
        // With both flags false the map has no link points and gets an open-space zone instead,
        // whose corners come back as a four-point polygon.
        NewEdbModelService service = new NewEdbModelService(new FileInputStream(EXAMPLE), false, false);
        assertEquals(0, list(service.allLinkPoints()).size());
        Zone zone = (Zone) list(service.allZones()).get(0);
        assertEquals("[Point(0.0,10.0), Point(60.0,10.0), Point(60.0,50.0), Point(0.0,50.0)]",
                     java.util.Arrays.toString(zone.getPolygon()));
        // with all access points, the guest network is heard in training too
        assertEquals(6, list(service.allSignalStrengthMeasurements()).size());
    }

    @Test
    public void modelBuiltInMemory() throws Exception {
        ModelFactoryImp factory = new ModelFactoryImp();
        ModelNode root = factory.createModelNode(null, "Maps");
        com.sellenia.model.Map m = factory.createMap();
        // A scale of 0.5 shows up as 2.0 in the map row, its reciprocal.
        m.setScale(0.5);
        ModelNode floor = factory.createModelNode(root, "Ground", m);
        PlanPoint p1 = factory.createPlanPoint(new Point(0, 0));
        PlanPoint p2 = factory.createPlanPoint(new Point(0, 8));
        floor.addPlanPoint(p1);
        floor.addPlanPoint(p2);
        Arc arc = factory.createArc(p1, p2);
        p1.addArc(arc);
        p2.addArc(arc);
        ChannelID ch = ChannelID.create(6, "00:00:00:00:AA:01", "mem");
        CalibrationData cd = new CalibrationData(new Observation(0L, new Signal[] { new Signal(ch, -55) }), 0);
        arc.createData(new Point(0, 4), 1.0).addCalibrationData(cd);
        floor.addCalibrationData(cd);
        // Marks the channel as selected in the root's channel properties before the service reads
        // the tree.
        root.getChannelProperties(ch).setSelected(true);

        TestCaseDirectoryImp testCases = new TestCaseDirectoryImp();
        testCases.setName("Accuracy Analysis");
        // This constructor reads the node tree instead of a file; the map has no image, so
        // getMapImageBytes returns an empty array rather than failing.
        NewEdbModelService service = new NewEdbModelService(root, new LogicalAreaDirectoryImp(), testCases);
        assertEquals("Map(0,Ground,/Ground,2.0,0,0)", list(service.allMaps()).get(0).toString());
        assertEquals(0, service.getMapImageBytes(0).length);
        assertEquals(1, list(service.allRails()).size());
        SignalStrengthMeasurement s = (SignalStrengthMeasurement) list(service.allSignalStrengthMeasurements()).get(0);
        // The single calibration reading of -55 on channel 6 becomes the first measurement row.
        assertEquals(-55, s.getRssi(), 0);
        assertEquals(6, s.getChannel());
    }
}
