/*
 * Runs NewESSModelService on an example .ess file in two ways: as a command-line program and as a
 * model service. It also loads the same file through ESSDatabaseViewInitializer into a knowledge
 * base. runMain swaps System.err for a buffer so the printed sections can be compared as text, and
 * it restores the old stream even if main throws. The service test checks maps, devices, and the
 * surveys, scannings and measurements derived from one walk. The initializer test checks map
 * downscaling under a pixel limit and the emptying of access point selection groups.
 */
package com.sellenia.modelservice;

import static com.sellenia.modelservice.EdbModelServiceTest.strings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.PrintStream;

import org.apache.avalon.framework.configuration.DefaultConfiguration;
import org.junit.Test;

import com.sellenia.database.DatabaseView;
import com.sellenia.database.imp.DatabaseViewImp;
import com.sellenia.io.xmlcontext.XMLContextBuilder;
import com.sellenia.knowledgebase.KnowledgeBase;
import com.sellenia.knowledgebase.grouping.ValueGroup;
import com.sellenia.knowledgebase.grouping.ValueGrouping;
import com.sellenia.knowledgebase.value.Image;
import com.sellenia.knowledgebase.value.ImageValue;
import com.sellenia.knowledgebase.value.PositionValue;
import com.sellenia.knowledgebase.value.UniqueValue;
import com.sellenia.modelservice.imp.ess.NewESSModelService;
import com.sellenia.plugins.context.SelleniaVariables;
import com.sellenia.plugins.database.ESSDatabaseViewInitializer;

/** Site-survey files to model-service tables. */
public class EssModelServiceTest {

    static final String EXAMPLE = "examples/site.ess";

    /**
     * Only System.err is captured; anything main writes to System.out still goes to the console.
     */
    static String runMain(String[] args) {
        PrintStream old = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            NewESSModelService.main(args);
        } finally {
            System.setErr(old);
        }
        return out.toString();
    }

    @Test
    public void essProgramPrintsTheSections() {
        // Sections are printed in a fixed order, each headed by a --- NAME --- line, and only this
        // contiguous block is required to appear.
        String out = runMain(new String[] { EXAMPLE });
        assertTrue(out, out.contains("--- APPROPS ---\nWlanAccessPointProperties(5,00:0A:0B:0C:0D:01,office,6,BAND_2_4GHZ,false)\n"
            + "WlanAccessPointProperties(6,00:0A:0B:0C:0D:02,guest,36,BAND_5GHZ,false)\n--- ASSOC ---\n"
            + "SignalSourceAssociation(5,0)\nSignalSourceAssociation(6,1)\n--- APPOS ---\n"
            + "PhysicalSignalSourcePosition(0,MapPoint(3,20.0,10.0),3.0)\n--- RADIOS ---\nRadioProperties(0,20.0)\n"
            + "--- RAILLINKS ---\nLinkPoint(3,3,10.0,20.0)\nLinkPoint(4,3,50.0,20.0)\n--- WALLS ---\nWall(1,1,2,0.3,10)\n"
            + "--- WALLLINKS ---\nLinkPoint(1,3,0.0,0.0)\nLinkPoint(2,3,0.0,40.0)\n--- MATERIALS ---\nMaterial(10,Concrete,12.0)\n"));
        // Without an argument the program prints only the usage line.
        assertEquals("Parameters: <essfile>", runMain(new String[0]).trim());
    }

    @Test
    public void surveysSplitAtRecordingEvents() throws Exception {
        NewESSModelService service = new NewESSModelService(new FileInputStream(EXAMPLE), true, 0);
        // The map keeps its id 3 from the file, and the link points, position rows and the
        // getMapImageBytes call below all refer to that id.
        assertEquals("[Map(3,Floor 1,/,10.0,64,48)]", strings(service.allMaps()).toString());
        byte[] png = service.getMapImageBytes(3);
        assertEquals('P', png[1]);
        // the map has rails, so it has no open-space zone
        assertEquals(0, strings(service.allZones()).size());
        assertEquals("[Rail(1,3,4)]", strings(service.allRails()).toString());

        assertEquals("[ScanningDevice(1,null,Cisco,350,,Cisco,350,), ScanningDevice(2,00:11:22:33:44:55,Acme,WiFi 6,1.0,Acme,WiFi 6,1.0)]",
                     strings(service.allScanningDevices()).toString());
        String surveys = strings(service.allSurveys()).toString();
        // Survey names carry the scanning device in parentheses and braces and end in /1 or /2;
        // the rest of each row varies, so a pattern is matched.
        assertTrue(surveys, surveys.matches("\\[Survey\\(0,Walk \\(00:11:22:33:44:55\\) \\{Acme,WiFi 6,1.0\\}/1,.*\\), "
                                            + "Survey\\(1,Walk .*/2,.*\\)\\]"));
        // Two scannings fall in survey 0, at 1500 and 2500, and one falls in survey 1 at 4500,
        // matching the position rows checked below.
        assertEquals("[Scanning(0,0,2,1500,1500,-1,-1), Scanning(1,0,2,2500,2500,-1,-1), Scanning(2,1,2,4500,4500,-1,-1)]",
                     strings(service.allScannings()).toString());
        // Builds scanningId:sourceId=rssi@channel entries so that source ids 5 and 6 can be
        // matched to the access point rows printed by main.
        StringBuffer signals = new StringBuffer();
        for (Object o : EdbModelServiceTest.list(service.allSignalStrengthMeasurements())) {
            SignalStrengthMeasurement m = (SignalStrengthMeasurement) o;
            signals.append(m.getScanningId() + ":" + m.getLogicalSignalSourceId() + "=" + m.getRssi() + "@" + m.getChannel() + " ");
        }
        // the reading between the recordings is left out
        assertEquals("0:5=-50.0@6 0:6=-70.0@36 1:5=-55.0@6 2:5=-52.0@6 ", signals.toString());
        StringBuffer positions = new StringBuffer();
        for (Object o : EdbModelServiceTest.list(service.allMapPositionMeasurements())) {
            MapPositionMeasurement m = (MapPositionMeasurement) o;
            positions.append(m.getSurveyId() + "@" + m.getTime().getTime() + m.getPosition() + " ");
        }
        assertEquals("0@1500MapPoint(3,10.0,10.0) 0@2500MapPoint(3,30.0,10.0) 1@4500MapPoint(3,10.0,10.0) ", positions.toString());
        assertEquals("[SurveyGroupAssociation(0,0), SurveyGroupAssociation(1,0)]", strings(service.allSurveyGroupAssociations()).toString());
    }

    @Test
    public void initializerScalesLargeMapsAndClearsSelections() throws Exception {
        // The configuration tree is config/memory/maxKPixels with the value 1, a one-kilopixel
        // limit on map images.
        DefaultConfiguration max = new DefaultConfiguration("maxKPixels");
        max.setValue(1);
        DefaultConfiguration memory = new DefaultConfiguration("memory");
        memory.addChild(max);
        DefaultConfiguration config = new DefaultConfiguration("config");
        config.addChild(memory);
        ESSDatabaseViewInitializer init = new ESSDatabaseViewInitializer();
        init.configure(config);
        DatabaseView view = new DatabaseViewImp(null, XMLContextBuilder.build("knowledgebase_context.xml", false),
                                                new FileInputStream(EXAMPLE), init, null);
        KnowledgeBase kb = (KnowledgeBase) view.lookup("KnowledgeBase");

        // The expected factor sqrt(1/3), about 0.577, shrinks the image area to a third; the
        // 64-pixel width becomes about 37, hence the tolerance of 1.
        double scale = Math.sqrt(1 / 3.0);
        Image image = ((ImageValue) kb.getProperty(new UniqueValue(2), SelleniaVariables.mapImage)).getImage();
        // Decodes the stored image bytes to check that the recorded width matches the actual
        // scaled PNG.
        java.awt.image.BufferedImage png = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(view.getData(image.getImageDataID())));
        assertEquals(png.getWidth(), image.getWidth());
        assertEquals(64 * scale, image.getWidth(), 1);
        // Pixels per metre and the access point's x position scale by the same factor, 10 to about
        // 5.77 and 20 to about 11.55, so positions stay on the shrunken image.
        assertEquals(10 * scale, kb.getProperty(new UniqueValue(3), SelleniaVariables.pixelsPerMeter).getDoubleValue(0), 1e-9);
        // Builds a view of place and position pairs and takes the position of the place whose
        // unique value is 4.
        PositionValue apPlace = (PositionValue) kb.createView(null, new com.sellenia.knowledgebase.Variable[] {
            SelleniaVariables.place, SelleniaVariables.position }).getTuples().stream()
            .filter(t -> new UniqueValue(4).equals(((com.sellenia.knowledgebase.Tuple) t).getValue(0)))
            .map(t -> ((com.sellenia.knowledgebase.Tuple) t).getValue(1)).findFirst().get();
        assertEquals(20 * scale, apPlace.getPosition().getX(), 1e-9);

        // a legacy access point gets its band and radio channel
        assertEquals("802.11a:36", kb.getProperty(new UniqueValue(6), SelleniaVariables.radioChannel).toString());

        // The selected group and its one subgroup, which is the locked group, both end up with no
        // members, and no group named Picked exists afterwards.
        ValueGrouping aps = kb.getGrouping("AP");
        ValueGroup selected = aps.findGroup("##EKAHAU##selected");
        assertEquals(0, selected.getMembers().size());
        assertEquals(1, selected.getSubGroups().size());
        assertSame(aps.findGroup("##EKAHAU##locked"), selected.getSubGroups().iterator().next());
        assertEquals(0, aps.findGroup("##EKAHAU##locked").getMembers().size());
        assertEquals(null, aps.findGroup("Picked"));
    }
}
