/*
 * Exercises SiteSurveyUtils against a new site-survey knowledge base. It covers the default
 * project and groupings, maps with their coordinate systems, access points and how they are filed
 * into groups, and reference points. It also covers GPS and access point positions, survey times
 * and devices, and client devices with their data flows. Most helpers find or create a value: a
 * second call with the same key returns the value made by the first, which the tests check by
 * comparing both results. Access point grouping follows the project's groupBy property as it
 * stands at each call.
 */
package com.sellenia.plugins.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.sellenia.data.ChannelID;
import com.sellenia.document.DataID;
import com.sellenia.knowledgebase.AssignmentChain;
import com.sellenia.knowledgebase.KnowledgeBaseDocument;
import com.sellenia.knowledgebase.KnowledgeBaseView;
import com.sellenia.knowledgebase.Tuple;
import com.sellenia.knowledgebase.grouping.ValueGroup;
import com.sellenia.knowledgebase.grouping.ValueGrouping;
import com.sellenia.knowledgebase.value.DoubleValue;
import com.sellenia.knowledgebase.value.Image;
import com.sellenia.knowledgebase.value.ImageValue;
import com.sellenia.knowledgebase.value.LongValue;
import com.sellenia.knowledgebase.value.Position;
import com.sellenia.knowledgebase.value.StringValue;
import com.sellenia.knowledgebase.value.UniqueValue;
import com.sellenia.plugins.survey.RecordModeChanged;

/** The site-survey knowledge base. */
public class SiteSurveyKnowledgeBaseTest {

    /**
     * JUnit makes a new instance for each test method, so every test starts from its own new
     * knowledge base.
     */
    KnowledgeBaseDocument kb = (KnowledgeBaseDocument) SiteSurveyUtils.createNewKnowledgeBase();

    @Test
    public void projectMapsAccessPointsAndGroups() {
        UniqueValue project = SiteSurveyUtils.findAnyProject(kb);
        assertEquals("New Project", kb.getProperty(project, SelleniaVariables.name).toString());
        ValueGrouping aps = kb.getGrouping("AP");
        assertNotNull(kb.getGrouping("Survey"));
        // The own access point group is reached both by name from the AP grouping and as a
        // subgroup of the default AP group, and both paths give the same object.
        assertSame(aps.findGroup("##SELLENIA##My Access Points"),
                   SiteSurveyUtils.getDefaultGroup(kb, SelleniaVariables.AP).findSubgroup("##SELLENIA##My Access Points"));

        // Creating a map also gives it its own coordinate system, types it as a place and files it
        // in the default place group.
        UniqueValue floor = SiteSurveyUtils.createNewMap(kb, "Floor 1", new Image(new DataID(1), 640, 480), null);
        assertEquals(640, ((ImageValue) kb.getProperty(floor, SelleniaVariables.mapImage)).getImage().getWidth());
        assertTrue(kb.getProperty(floor, SelleniaVariables.coordSys) instanceof UniqueValue);
        assertSame(SelleniaVariables.place, SiteSurveyUtils.getObjectType(floor, kb));
        assertNotNull(kb.getGrouping("Place").findGroup(SiteSurveyUtils.getDefaultGroup(kb, SelleniaVariables.place), floor));
        // Selection by name returns false when no place has that name, and nothing is selected.
        assertTrue(SiteSurveyUtils.setSelected(kb, SelleniaVariables.place, "Floor 1", true));
        assertTrue(SiteSurveyUtils.getSelectedGroup(kb, SelleniaVariables.place).contains(floor));
        assertFalse(SiteSurveyUtils.setSelected(kb, SelleniaVariables.place, "Floor 9", true));

        ChannelID ch = ChannelID.create(6, "00:11:22:33:44:66", "CorpNet");
        // The first lookup creates the access point from the channel ID, copying its address,
        // channel number and network name.
        UniqueValue ap = SiteSurveyUtils.findAccessPoint(kb, ch);
        assertEquals("00:11:22:33:44:66", kb.getProperty(ap, SelleniaVariables.MAC).toString());
        assertEquals(6, kb.getProperty(ap, SelleniaVariables.channel).getIntValue(0));
        assertEquals("CorpNet", kb.getProperty(ap, SelleniaVariables.ESSID).toString());
        assertEquals("X", kb.getProperty(ap, SelleniaVariables.band).toString());
        // the defaults run after the commit
        assertEquals("00:11:22:33:44:66", kb.getProperty(ap, SelleniaVariables.name).toString());
        assertEquals("6", kb.getProperty(ap, SelleniaVariables.radioChannel).toString());
        // The colour depends only on address and channel, so recomputing it gives the stored
        // value.
        assertEquals(SiteSurveyUtils.getAccessPointColor("00:11:22:33:44:66", 6), SiteSurveyUtils.getColor(kb, SelleniaVariables.AP, ap));
        assertEquals(2.5, kb.getProperty(ap, SelleniaVariables.height).getDoubleValue(0), 0);
        assertEquals(ap, SiteSurveyUtils.findAccessPoint(kb, ch));

        SiteSurveyUtils.addAccessPointToGroup(kb, ap);
        ValueGroup own = aps.findGroup("##SELLENIA##My Access Points");
        assertTrue(own.findSubgroup("CorpNet").contains(ap));
        // Adding the same access point again reuses the existing network subgroup instead of
        // making a second one.
        SiteSurveyUtils.addAccessPointToGroup(kb, ap);
        assertEquals(1, own.getSubGroups().size());

        // With groupBy set to Channel, access points are filed two levels deep: first by channel
        // number, then by network name.
        kb.setProperty(project, SelleniaVariables.groupBy, new StringValue("Channel"));
        UniqueValue ap2 = SiteSurveyUtils.findAccessPoint(kb, ChannelID.create(11, "00:11:22:33:44:77", "CorpNet"));
        SiteSurveyUtils.addAccessPointToGroup(kb, ap2);
        assertTrue(own.findSubgroup("11").findSubgroup("CorpNet").contains(ap2));

        // an unknown group-by falls back to the one-level grouping by network name
        kb.setProperty(project, SelleniaVariables.groupBy, new StringValue("Colour"));
        UniqueValue ap3 = SiteSurveyUtils.findAccessPoint(kb, ChannelID.create(1, "00:11:22:33:44:88", "Guest"));
        SiteSurveyUtils.addAccessPointToGroup(kb, ap3);
        assertTrue(aps.findGroup("Guest").contains(ap3));

        // with no own access point group the default group holds the network groups
        KnowledgeBaseDocument old = (KnowledgeBaseDocument) SiteSurveyUtils.createNewKnowledgeBase();
        // Creates the AP grouping and a default group by hand on a second knowledge base, so the
        // first one is left untouched.
        ValueGroup def = old.createGrouping("AP", SelleniaVariables.AP).createGroup("##EKAHAU##default");
        UniqueValue lab = SiteSurveyUtils.findAccessPoint(old, ChannelID.create(1, "00:11:22:33:44:AA", "Lab"));
        SiteSurveyUtils.addAccessPointToGroup(old, lab);
        assertTrue(def.findSubgroup("Lab").contains(lab));
    }

    @Test
    public void referencePointsPositionsAndSurveyTimes() {
        UniqueValue wgs84 = SiteSurveyUtils.getWGS84CoordinateSystem(kb);
        assertEquals(wgs84, SiteSurveyUtils.getWGS84CoordinateSystem(kb));
        // Making a map does not add a second WGS84 system; the same value is returned before and
        // after.
        UniqueValue floor = SiteSurveyUtils.createNewMap(kb, "WGS84", new Image(new DataID(1), 10, 10), null);
        UniqueValue map = (UniqueValue) kb.getProperty(floor, SelleniaVariables.coordSys);
        assertEquals(wgs84, SiteSurveyUtils.getWGS84CoordinateSystem(kb));

        UniqueValue ref = SiteSurveyUtils.addReferencePoint(kb, map, new Position(10, 20), wgs84, new Position(24.9, 60.2), "door");
        // This second reference point maps onto the map's own system, so the WGS84 query below
        // leaves it out.
        SiteSurveyUtils.addReferencePoint(kb, map, new Position(30, 40), map, new Position(31, 41), null);
        KnowledgeBaseView refs = SiteSurveyUtils.getReferencePoints(kb, map, wgs84);
        assertEquals(1, refs.getTuples().size());
        assertEquals(ref, ((Tuple) refs.getTuples().get(0)).getValue(0));
        // Removing the point leaves the WGS84 view empty.
        SiteSurveyUtils.removeReferencePoint(kb, ref);
        assertEquals(0, SiteSurveyUtils.getReferencePoints(kb, map, wgs84).getTuples().size());

        SiteSurveyUtils.setLocalDeviceGPSPosition(kb, new com.sellenia.encoded.GPSObservation(60.2, 24.9, 0, 0));
        assertEquals(24.9, SiteSurveyUtils.getLocalDeviceGPSPosition(kb).getX(), 0);
        UniqueValue ap = SiteSurveyUtils.findAccessPoint(kb, ChannelID.create(3, "00:11:22:33:44:99", "Lab"));
        // An access point has no location until a position is added for it under that map's
        // coordinate system, and a position on one system is not reported for another.
        assertNull(SiteSurveyUtils.getAccessPointLocation(kb, ap, map));
        kb.add(new AssignmentChain(SelleniaVariables.AP, ap, new AssignmentChain(SelleniaVariables.coordSys, map,
            new AssignmentChain(SelleniaVariables.position, new com.sellenia.knowledgebase.value.PositionValue(new Position(5, 6))))));
        assertEquals(6, SiteSurveyUtils.getAccessPointLocation(kb, ap, map).getY(), 0);
        assertNull(SiteSurveyUtils.getAccessPointLocation(kb, ap, wgs84));

        UniqueValue survey = kb.createUniqueValue(true);
        kb.setProperty(survey, SelleniaVariables.survey, survey);
        // Each row is a time and a record mode, given out of time order; the result holds the
        // earliest time 1000, the latest time 5000, and then 3000, the earlier of the two mode-1
        // events.
        long[][] events = { { 5000, 1 }, { 1000, 0 }, { 3000, 1 }, { 4000, 0 } };
        for (int i = 0; i < events.length; i++) {
            kb.add(new AssignmentChain(SelleniaVariables.survey, survey, new AssignmentChain(SelleniaVariables.time,
                new LongValue(events[i][0]), new AssignmentChain(SelleniaVariables.event, new RecordModeChanged((int) events[i][1])))));
        }
        long[] times = SiteSurveyUtils.getSurveyTimes(survey, kb);
        assertEquals(1000, times[0]);
        assertEquals(5000, times[1]);
        assertEquals(3000, times[2]);
        // A survey has no device until one is set; getDevice creates the device from the address.
        assertNull(SiteSurveyUtils.getSurveyDevice(kb, survey));
        UniqueValue device = SiteSurveyUtils.getDevice(kb, "00:AA:BB:CC:DD:EE");
        kb.setProperty(survey, SelleniaVariables.device, device);
        assertEquals(device, SiteSurveyUtils.getSurveyDevice(kb, survey));
    }

    @Test
    public void clientsDevicesAndFlows() {
        java.util.Properties props = new java.util.Properties();
        props.setProperty("NETWORK.MAC", "00:01:02:03:04:05");
        props.setProperty("NETWORK.IP-ADDRESS", "10.0.0.5");
        props.setProperty("ECLIENT.WLAN_TECHNOLOGY", "3");
        // The first call creates the client from the properties, after which a lookup by name
        // alone finds it; its IP address comes from NETWORK.IP-ADDRESS.
        UniqueValue client = SiteSurveyUtils.getSelleniaClient(kb, "ec-1", props);
        assertEquals(client, SiteSurveyUtils.getSelleniaClient(kb, "ec-1"));
        assertEquals("10.0.0.5", kb.getProperty(client, SelleniaVariables.IPaddr).toString());
        UniqueValue wlan = SiteSurveyUtils.getWLANDevice(kb, client, props);
        assertEquals(wlan, SiteSurveyUtils.getDevice(kb, client, "00:01:02:03:04:05"));
        // The WLAN technology property becomes the device's band value, here 3.
        assertEquals(3, kb.getProperty(wlan, SelleniaVariables.band).getIntValue(0));

        // The assignment chain sets the flow's interval to 2, and the flow is also marked active;
        // a later call with null returns this existing flow.
        UniqueValue flow = SiteSurveyUtils.getWLANFlow(kb, wlan, new AssignmentChain(SelleniaVariables.interval, new DoubleValue(2)));
        assertNotNull(flow);
        assertEquals(2, kb.getProperty(flow, SelleniaVariables.interval).getDoubleValue(0), 0);
        assertEquals("true", kb.getProperty(flow, SelleniaVariables.active).toString());
        assertEquals(flow, SiteSurveyUtils.getWLANFlow(kb, wlan, null));
        UniqueValue gps = SiteSurveyUtils.getGPSDevice(kb, client, props);
        // A GPS flow requested again with the same 1000 argument is found rather than created
        // twice.
        UniqueValue gpsFlow = SiteSurveyUtils.getGPSFlow(kb, gps, 1000);
        assertEquals(gpsFlow, SiteSurveyUtils.getGPSFlow(kb, gps, 1000));
        // deleteFlows reports one flow removed, so the next lookup makes a different flow.
        assertEquals(1, SiteSurveyUtils.deleteFlows(kb, wlan));
        assertFalse(flow.equals(SiteSurveyUtils.getWLANFlow(kb, wlan, null)));
    }
}
