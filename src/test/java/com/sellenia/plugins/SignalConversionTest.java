/*
 * Opens a small text-format model database through EPEDatabaseViewInitializer, using a conversion
 * provider that reads a card function file. It checks that raw signal values in observations and
 * calibration histograms come out in dBm, and that base-station IDs are normalised and renamed.
 * The provider must be configured and put into the service manager before the initializer is
 * serviced. The config directory property must be set while the view is built so that
 * apchanges.txt can be read from it.
 */
package com.sellenia.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.apache.avalon.framework.configuration.DefaultConfiguration;
import org.apache.avalon.framework.service.DefaultServiceManager;
import org.junit.Test;

import com.sellenia.data.CalibrationData;
import com.sellenia.data.ChannelID;
import com.sellenia.data.Observation;
import com.sellenia.database.DatabaseView;
import com.sellenia.database.imp.DatabaseViewImp;
import com.sellenia.document.NodeID;
import com.sellenia.model.Data;
import com.sellenia.model.definition.ModelContext;
import com.sellenia.plugins.conversion.ConversionProvider;
import com.sellenia.plugins.conversion.imp.DefaultConversionProvider;
import com.sellenia.plugins.database.EPEDatabaseViewInitializer;
import com.sellenia.util.FileHelper;

/** Signal conversion while a model database is opened. */
public class SignalConversionTest {

    /**
     * Node 10 holds one observation with raw values 31 and 46 on channels 12 and 13 and refers to
     * calibration node 11; channel 12 has a bare hex base-station ID, channel 13 a colon-separated
     * one.
     */
    static final String DOCUMENT = "database 1\n"
        + "node 10 DataImp2 { calibrations [ @11 ] observations [ Observation { timestamp 1 signals [\n"
        + "  Signal { channel @12 signalData SignalData { data [ 31 ] } } Signal { channel @13 signalData SignalData { data [ 46 ] } } ] } ] }\n"
        + "node 11 CalibrationData { entries [ CalibrationDataEntry { chid @12\n"
        + "  histogram CompactHistogram { first 20 sum 3.0 total 4.0 bins [ 1 0 0 0 0 0 0 0 0 0 0 1 0 0 0 0 0 0 0 0 0 0 0 0 0 0 1 ] } } ] }\n"
        + "node 12 ChannelID2 { chnum 3 bsID \"000a0b0c0d99\" netID \"conv\" technology \"X\" }\n"
        + "node 13 ChannelID2 { chnum 4 bsID \"00:0A:0B:0C:0D:98\" netID \"conv\" technology \"X\" }\n";

    @Test
    public void cardDataConvertedToDbmAndMacsNormalised() throws Exception {
        File dir = Files.createTempDirectory("conversion").toFile();
        File functions = new File(dir, "cards.cfg");
        // Each @NAME section lists raw-value and dBm pairs; the first maps 0 to -100 and 100 to 0,
        // so 31 gives -69, while the second has a single pair and gives -90 for 50 as well.
        Files.write(functions.toPath(), "# raw card values to dBm\n@AGERE\n0 -100\n100 0\n\n@NOKIA\n0 -90\n".getBytes());
        // Each line of apchanges.txt maps an old base-station ID to a new one, separated by a
        // semicolon.
        Files.write(new File(dir, "apchanges.txt").toPath(), "00:0A:0B:0C:0D:98;00:0A:0B:0C:0D:97\n".getBytes());

        DefaultConfiguration file = new DefaultConfiguration("functionFile");
        file.setValue(functions.getPath());
        DefaultConfiguration conversion = new DefaultConfiguration("conversion");
        conversion.addChild(file);
        DefaultConfiguration config = new DefaultConfiguration("config");
        config.addChild(conversion);
        DefaultConversionProvider provider = new DefaultConversionProvider();
        provider.configure(config);
        assertEquals(-69, provider.getConversionFunctionForName("AGERE").getValue(31), 1e-9);
        assertEquals(-90, provider.getConversionFunctionForName("NOKIA").getValue(50), 1e-9);
        assertNull(provider.getConversionFunctionForName("SYMBOL"));

        DefaultServiceManager services = new DefaultServiceManager();
        services.put(ConversionProvider.ROLE, provider);
        EPEDatabaseViewInitializer init = new EPEDatabaseViewInitializer();
        init.service(services);
        // Cleared in finally so the directory setting does not leak into other tests, even when
        // opening the view fails.
        System.setProperty(FileHelper.CONFIG_DIR_PROPERTY, dir.getPath());
        DatabaseView view;
        try {
            view = new DatabaseViewImp(null, new ModelContext(), new ByteArrayInputStream(DOCUMENT.getBytes()), init, null);
        } finally {
            System.clearProperty(FileHelper.CONFIG_DIR_PROPERTY);
        }

        Data data = (Data) view.getNode(new NodeID(10));
        Observation obs = (Observation) data.getObservations().get(0);
        assertEquals(-69, obs.getSignal(0).getStrength());
        assertEquals(-54, obs.getSignal(1).getStrength());
        CalibrationData cd = (CalibrationData) data.getCalibrationDataList().get(0);
        // With the histogram starting at 20, bins 0, 11 and 26 stand for raw values 20, 31 and 46;
        // their mean of 32.33 less 100 gives about -67.67, and sum 3 over total 4 gives a success
        // rate of 0.75.
        assertEquals((20 + 31 + 46) / 3.0 - 100, cd.getAttributeValue(cd.getChannelID(0), CalibrationData.AVERAGE), 1e-9);
        assertEquals(0.75, cd.getAttributeValue(cd.getChannelID(0), CalibrationData.SUCCESS), 1e-9);

        // The bare hex ID gains colons and upper case, and the second channel's ID is replaced
        // according to apchanges.txt.
        assertEquals("00:0A:0B:0C:0D:99", obs.getSignal(0).getChannel().getBsID());
        assertEquals("00:0A:0B:0C:0D:97", obs.getSignal(1).getChannel().getBsID());
        // the registry follows the renamed channel
        assertEquals(obs.getSignal(1).getChannel(), ChannelID.create(4, "00:0A:0B:0C:0D:97", "conv"));
    }
}
