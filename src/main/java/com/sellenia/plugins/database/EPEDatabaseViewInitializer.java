/*
 * Fills a DatabaseView with default root objects where they are missing, then normalizes base
 * station IDs (BSIDs) and converts signal strengths in place. initialize looks up five named
 * entries (MODEL, CALIBRATIONSESSIONS, LOGICALAREAS, TESTCASES, AREAPROPERTIES) and creates and
 * binds each absent one under a fixed NodeID. It then applies BSID renames from apchanges.txt,
 * runs convertSignals, and merges channel properties from the model tree into the root node.
 * convertSignals walks every object in the view, normalizes BSIDs, scores signal percentiles
 * against four card profiles and applies the best match's conversion curve. The conversion
 * provider is optional and comes from the constructor or service().
 */
package com.sellenia.plugins.database;

import com.sellenia.data.AreaProperties;
import com.sellenia.data.CalibrationData;
import com.sellenia.data.CalibrationSessions;
import com.sellenia.data.ChannelID;
import com.sellenia.data.Observation;
import com.sellenia.data.Signal;
import com.sellenia.data.SignalData;
import com.sellenia.data.imp.CalibrationSessionsImp;
import com.sellenia.database.DatabaseView;
import com.sellenia.database.DatabaseViewInitializer;
import com.sellenia.debug.Debug;
import com.sellenia.document.NodeID;
import com.sellenia.math.CompactHistogram;
import com.sellenia.math.curve.Curve;
import com.sellenia.model.ChannelProperties;
import com.sellenia.model.Data;
import com.sellenia.model.LogicalAreaDirectory;
import com.sellenia.model.Model;
import com.sellenia.model.ModelNode;
import com.sellenia.model.Properties;
import com.sellenia.model.TestCaseDirectory;
import com.sellenia.model.imp.LogicalAreaDirectoryImp;
import com.sellenia.model.imp.ModelImp;
import com.sellenia.model.imp.TestCaseDirectoryImp;
import com.sellenia.plugins.conversion.ConversionProvider;
import com.sellenia.util.FileHelper;
import com.sellenia.util.text.LineParser;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.avalon.framework.service.ServiceException;
import org.apache.avalon.framework.service.ServiceManager;
import org.apache.avalon.framework.service.Serviceable;
import org.apache.commons.collections.Closure;
import org.apache.log4j.Logger;

/**
 * EPEDatabaseViewInitializer initializes an empty
 * DatabaseView with default content.
 */
public class EPEDatabaseViewInitializer
    implements DatabaseViewInitializer,
               Serviceable {
	

    /**
     * When this stays null, convertSignals returns at once, skipping both BSID normalization and
     * signal conversion.
     */
    private ConversionProvider conversionProvider; // not required

    private static Logger logger =
	Logger.getLogger("com.sellenia.db.init");
	

	/**
	 * Constructs a new EPEDatabaseViewInitializer.
	 */
	public EPEDatabaseViewInitializer () {
	}
	
	
	/**
	 * Constructs a new EPEDatabaseViewInitializer.
	 * 
	 * @param provider the provider for conversion
	 * functions. 
	 */
	public EPEDatabaseViewInitializer (ConversionProvider provider) {
		conversionProvider = provider;
	}
	
    
    /**
     * Initializes the given DatabaseView.
     */
    public void initialize (DatabaseView dbView) {	

    	// Each entry is created only when lookup finds nothing, so existing content is left
    	// untouched and initialize can run again on a populated view.
    	Model model = (Model) dbView.lookup("MODEL");
		if (model == null) {

            // The child objects of the model (root node, its data and its properties) get NodeIDs
            // 7, 8 and 9 only when the model is created here.
            model = new ModelImp();
			model.setModelType(1);
			dbView.setNodeID(model, new NodeID(2));
			dbView.bind("MODEL", model);
			
 			ModelNode rootNode = model.getRootModelNode();
			dbView.setNodeID(rootNode, new NodeID(7));
			
			Data rootData = rootNode.getData();
			dbView.setNodeID(rootData, new NodeID(8));

			Properties rootProps = rootNode.getProperties();
			dbView.setNodeID(rootProps, new NodeID(9));	
		}


        CalibrationSessions sessions = (CalibrationSessions)
			dbView.lookup("CALIBRATIONSESSIONS");
		if (sessions == null) {

            sessions = new CalibrationSessionsImp();
			dbView.setNodeID(sessions, new NodeID(3));
			dbView.bind("CALIBRATIONSESSIONS", sessions);
		}


        LogicalAreaDirectory logicalAreas = (LogicalAreaDirectory)
			dbView.lookup("LOGICALAREAS");
		if (logicalAreas == null) {

            logicalAreas = new LogicalAreaDirectoryImp();
			logicalAreas.setName("Logical Areas");
			dbView.setNodeID(logicalAreas, new NodeID(4));
			dbView.bind("LOGICALAREAS", logicalAreas);
		}


        TestCaseDirectory testCases = (TestCaseDirectory)
			dbView.lookup("TESTCASES");
		if (testCases == null) {

            testCases = new TestCaseDirectoryImp();
			testCases.setName("Accuracy Analysis");
			dbView.setNodeID(testCases, new NodeID(5));
			dbView.bind("TESTCASES", testCases);
		}


        AreaProperties properties = (AreaProperties)
			dbView.lookup("AREAPROPERTIES");
		if (properties == null) {
	
	        properties = new AreaProperties();
			dbView.setNodeID(properties, new NodeID(6));
			dbView.bind("AREAPROPERTIES", properties);
		}

        /*
        Changed BSIDs can be defined in apchanges.txt file.
        Format is as follows: oldBSID;newBSID
        The same BSID cannot be used as oldBSID and newBSID in the same file!
        For example, following changes can be in the same file:
            00:00:00:00:00:00;00:00:10:00:00:01
            00:00:00:00:00:01;00:00:10:00:00:02

        but following is NOT allowed:
            00:00:00:00:00:00;00:00:10:00:00:00
            00:00:10:00:00:00;00:00:10:00:00:01
        */
        File apChangesFile = getAPChangesFile();
        // Failures here are printed and then ignored, so signal conversion still runs. Unlike
        // convertSignals, no existence or length check is made before parsing.
        if (apChangesFile != null) {
            try {
                updateChannelIDs(dbView, apChangesFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The model is always non-null here, because it was either looked up or created above.
        // Channel properties are merged after conversion, so the root copies see the normalized
        // channel IDs.
        convertSignals(dbView);
        initializeChannelProperties(model.getRootModelNode());

	  }

    /**
     * The root map is filled only when it is empty, so entries already present at the root are
     * never merged again or overwritten.
     */
    private void initializeChannelProperties (ModelNode rootModelNode) {

        Map rootChProps = rootModelNode.getChannelProperties();
        if (rootChProps.isEmpty()) {
            Iterator iter = rootModelNode.getChildList().iterator();
            while (iter.hasNext()) {
                addChannelsToRoot((ModelNode) iter.next(), rootChProps);
            }
        }
    }

    /**
     * Walks the tree depth first. The first occurrence of a channel is copied into the root, and
     * later occurrences can only switch the root's selected flag on, never off. Example: child A
     * has channel X unselected and child B has X selected; the root gets A's copy, and B then sets
     * it to selected.
     */
    private void addChannelsToRoot (ModelNode modelNode, Map rootChProps) {

        Map chPropMap = modelNode.getChannelProperties();

        Iterator iter = chPropMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry e = (Map.Entry) iter.next();
            ChannelID chid = (ChannelID) e.getKey();
            ChannelProperties chProps = (ChannelProperties) e.getValue();
            ChannelProperties rootProps = (ChannelProperties) rootChProps.get(chid);
            if (rootProps == null) {
                rootChProps.put(chid, new ChannelProperties(chProps));
            } else {
                if (chProps.getSelected() && !rootProps.getSelected()) {
                    rootProps.setSelected(true);
                }
            }
        }
        iter = modelNode.getChildList().iterator();
        while (iter.hasNext()) {
            addChannelsToRoot((ModelNode) iter.next(), rootChProps);
        }
    }

	
	// *********************** BSID CHANGING *******************************
	
	private void updateChannelIDs (DatabaseView dbView, File apChangesFile) {
		// Gathers every ChannelID in the view and passes them to the list overload, which applies
		// the file's renames to them.
		final LinkedList channelIDs = new LinkedList();
						
		dbView.forEachObject(new Closure() {

			public void execute(Object node) {
                if (node instanceof ChannelID) {
					channelIDs.add(node);
				}
			}
		});
		logger.debug("TOTAL " + channelIDs.size() + " ChannelID instances");

		updateChannelIDs(channelIDs, apChangesFile);
	}


    /** Finds correct signal conversion function for given
     * environment and card and converts signals using it.
     */
    public void convertSignals (DatabaseView dbView) {
		logger.debug("Converting signals to dBm");
		// The early return also skips BSID uppercasing and the apchanges.txt pass that come later
		// in this method.
		if (conversionProvider == null) {
			logger.debug("No conversion provider, cannot convert data");
			return;
		}

         // Add all required data to the lists and histograms
        final LinkedList channelIDs = new LinkedList();
        final LinkedList observations = new LinkedList();
        final LinkedList calData = new LinkedList();

        // allCalData merges every calibration histogram, while allObsData counts each observed
        // signal strength once. Both feed the card detection below.
        final CompactHistogram allCalData = new CompactHistogram();
        final CompactHistogram allObsData = new CompactHistogram();

        dbView.forEachObject(new Closure() {
            public void execute(Object node) { 
                if (node instanceof Observation) {
                    Observation obs = (Observation)node;
                    observations.add(obs);
                    // add all values to allObsData
                    for (int i = 0; i < obs.getChannelCount(); i++) {
                        int rssi = obs.getSignal(i).getStrength();
                        allObsData.add(rssi, 1);
                    }                    
                } else if (node instanceof CalibrationData) {
                    CalibrationData data = (CalibrationData)node;
                    calData.add(data);
                    // add all values to allCalData
                    for (int i = 0; i < data.entryCount(); i++) {
                        allCalData.add(data.getHistogram(i));
                    }                    
                } else if (node instanceof ChannelID) {
                    channelIDs.add(node);
                }
            }
        } );
        
        logger.debug("TOTAL " + observations.size() + " Observation, " +
            calData.size() + " CalibrationData and " +
            channelIDs.size() + " ChannelID instances");

        /* 
        Changed BSIDs can be defined in apchanges.txt file.
        Format is as follows: oldBSID;newBSID
        The same BSID cannot be used as oldBSID and newBSID in the same file!
        For example, following changes can be in the same file:
            00:00:00:00:00:00;00:00:10:00:00:01
            00:00:00:00:00:01;00:00:10:00:00:02
            
        but following is NOT allowed:
            00:00:00:00:00:00;00:00:10:00:00:00
            00:00:10:00:00:00;00:00:10:00:00:01
        */
        
        // Uppercase BSID-s of channels in model
        HashMap changedMACs = new HashMap();
        
        // convertChannelID rewrites each ID and records old to new strings in changedMACs. The
        // loop below then passes each pair to ChannelID.changeBsID with -1 channels, the same as
        // the file entries use.
        Iterator iter = channelIDs.iterator();
        while (iter.hasNext()) {
            ChannelID chid = (ChannelID) iter.next();
            convertChannelID(chid, changedMACs);
        }
        // Fix all channelIDs with that changed BSID in the whole model
        iter = changedMACs.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry e = (Map.Entry) iter.next();
            String oldMAC = (String) e.getKey();
            String newMAC = (String) e.getValue();
            ChannelID.changeBsID(oldMAC, -1, newMAC, -1);
        }

		
        File apChangesFile = getAPChangesFile();
        // Unlike initialize, this pass applies the file's renames only when the file exists and is
        // non-empty.
        if (apChangesFile != null && apChangesFile.exists() &&
            apChangesFile.length() > 0) {		
			
            updateChannelIDs(channelIDs, apChangesFile);
        }

        // Now comes the heavy data analysis stuff...

        CompactHistogram hist[] = {
            allCalData, 
            allObsData
        };
                          
        // These indices address cardNames, scores and expected in parallel, so their order must
        // match cardNames.
        final int AGERE  = 0;
        final int NOKIA  = 1;
        final int SYMBOL = 2;
        final int DBM    = 3;

        String cardNames[] = { "AGERE", "NOKIA", "SYMBOL", "dBm"};        
        // Each row holds the expected values at the 10%, 50% and 90% percentiles listed in
        // percentiles.
        double DBMPercentiles[] = {-82, -71, -56};
        double SYMBOLPercentiles[]  = {2, 11, 25};

        double scores [] = new double[cardNames.length];
        double percentiles[] = {0.1, 0.5, 0.9};
        double expected[][] = new double[cardNames.length][];
        expected[AGERE] = new double[] {20, 31, 46};
        expected[NOKIA] = new double[] {5, 16, 32};
        expected[SYMBOL] = SYMBOLPercentiles;
        expected[DBM] = DBMPercentiles;
        // A score halves for every 4 units of distance: a difference of 0 scores 1, 4 scores 0.5,
        // and 8 scores 0.25.
        double halfing = 4;
        double sum=0;

        // histogram loop
        for (int h = 0; h <=1; h++) {
            // Only the two histograms are visited. Each non-empty one adds 3 percentiles times 4
            // cards, which is 12 scores, into scores and sum.
            if (!hist[h].isEmpty()) {
    
                // percentile loop
                for (int p = 0; p < percentiles.length; p++) {
                                    
                    // card loop
                    for (int c = 0; c < expected.length; c++) {
                        // Example: a median of -70 against the dBm value of -71 gives diff 1 and a
                        // score of about 0.84. Against the AGERE value of 31 it gives diff 101 and
                        // a score near zero.
                        double diff = Math.abs(hist[h].getPercentile(percentiles[p])-expected[c][p]);
                        double score = Math.pow(0.5, diff/halfing);
                        scores[c] += score;   
                        sum += score;
                    }

                }
            }
        }
        
        // sum stays zero when both histograms are empty, because no score is ever added.
        if (sum == 0) {
            logger.debug("No data, cannot convert");
            return;
        }
        
        // The strict comparison keeps the lower index on ties. Confidence is the best card's share
        // of all scores, as a percentage.
        int best=AGERE;
        for (int i = 0; i < scores.length; i++) {
            if (scores[i] > scores[best]) {
                best=i;
            }
        }
        logger.info("Smells like " + cardNames[best] + " data... (" + Debug.getFormat(1).format(100*scores[best]/sum) + "% confidence)");
 
        // Decide if conversion will take place and on what direction
        Curve function = conversionProvider.getConversionFunctionForName(cardNames[best]);
        // If the provider has no curve for the detected card, all data is left unconverted.
        if (function == null) {
            logger.debug("No conversion function for " + cardNames[best] + ", cannot convert (or no need to)");
            return;
        }

        iter = observations.iterator();
        while (iter.hasNext()) {
            Observation obs = (Observation) iter.next();
            convertObservation(obs, function);
        }
        iter = calData.iterator();
        while (iter.hasNext()) {
            CalibrationData data = (CalibrationData) iter.next();
            convertCalibrationData(data, function);
        }
        logger.info("All data converted to dBm, please save the model");
    }


    /** Uses given conversion function to convert
     * values connected to given observation
     */
    public void convertObservation(Observation obs, Curve function) {
        // Each signal's values are replaced one by one in the array returned by getSignalData. The
        // int cast truncates toward zero, so -71.8 becomes -71.
        for (int i = 0; i < obs.getChannelCount(); i++) {
            Signal sig = obs.getSignal(i);

            SignalData sigData = sig.getSignalData();
            int values[] = sigData.getSignalData();
            for (int j = 0; j < values.length; j++) {
                values[j] = (int) function.getValue(values[j]);
            }
        }
    }

    /** Uses given conversion function to convert
     * values connected to given CalibrationData
     */
    public void convertCalibrationData(CalibrationData calData, Curve function) {
        // Empty histograms are skipped. The converted histogram is copied back into the same
        // histogram object.
        for (int i = 0; i < calData.entryCount(); i++) {
            CompactHistogram hist = calData.getHistogram(i);
            if (! hist.isEmpty()) {
                hist.copy(hist.convert(function));
            }
        }
    }

	
	/**
	 * IDs without a BSID are ignored. Example: "00a0f8123456" is uppercased to "00A0F8123456" and
	 * then split into "00:A0:F8:12:34:56". A lowercase ID that already has colons is only
	 * uppercased.
	 */
	public void convertChannelID (ChannelID chid, HashMap changes) {
		if (chid.getBsID() == null) return;
        // OK, channel has BSID

        String oldMAC = new String(chid.getBsID());
        String newMAC = oldMAC.toUpperCase();
        // Is MAC without colons? (and 6 bytes long)
        if (oldMAC.indexOf(':') < 0 && oldMAC.length() == 12) {
            // Then add colons, giving the form xx:xx:xx:xx:xx:xx.
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < 6; i++) {
                buf.append(newMAC.charAt(i * 2));
                buf.append(newMAC.charAt(i * 2 + 1));
                if (i < 5) buf.append(':');
            }
            newMAC = buf.toString();
        }
        // A change is recorded only when the string actually differs, so IDs that are already
        // normalized add no entry to changes.
        if (!oldMAC.equals(newMAC)) {
            chid.setBsID(newMAC);
            changes.put(oldMAC, newMAC);
            logger.debug("Converted MAC " + oldMAC + " -> " + newMAC);
        }
    }

    /**
     * This may return null, and both callers check for that before use.
     */
    File getAPChangesFile() {
        return FileHelper.getFile("apchanges.txt");
    }

    /**
     * Each line is split at ';', with '\' as escape character. Any line that does not yield
     * exactly two tokens is skipped. Renames run in file order, both through ChannelID.changeBsID
     * and on each listed ChannelID that hasBsID matches.
     */
    private void updateChannelIDs (List channelIDs, File apChangesFile) {
        try {
            LineParser parser = new LineParser(apChangesFile);
            parser.setEscapeCharacter('\\');
            parser.addDelimiter(';');

            List tokens;
            while ((tokens = parser.nextTokenList()) != null) {
                // Exceptions are caught per line, so one bad entry does not stop the remaining
                // renames.
                try {
                    if (tokens.size() != 2) continue;

                    String oldBsID = (String) tokens.get(0);
                    int oldChannel = -1;
                    String newBsID = (String) tokens.get(1);
                    int newChannel = -1;

                    logger.info("Replace MAC " + oldBsID +" with " + newBsID);
                    ChannelID.changeBsID(oldBsID, oldChannel, newBsID, newChannel);
                    Iterator iter = channelIDs.iterator();

                    while (iter.hasNext()) {
                        ChannelID chid = (ChannelID) iter.next();
                        if (chid.hasBsID(oldBsID)) {
                            chid.setBsID(newBsID);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // After the file renames, any BSID equal to this literal is rebuilt from the channel
            // number. Channel 6 gives "00:00:00:00:00:06", 11 gives "00:00:00:00:00:11", and 123
            // gives "00:00:00:00:01:23".
            Iterator iter = channelIDs.iterator();
            while (iter.hasNext()) {
                ChannelID chid = (ChannelID) iter.next();
                String MAC = chid.getBsID(); 
                if ("00:00:00:00:00:00".equals(MAC)) {
                    int ch = chid.getChannel();
                    String newMAC = "00:00:00:00:0" + Integer.toString(ch/100) + ":" +
                        Integer.toString((ch/10)%10) + Integer.toString(ch%10);
                    ChannelID.changeBsID(MAC, ch, newMAC, ch);
                    chid.setBsID(newMAC);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
         
     // ******************* Services ***********************            

    /**
     * Sets the ServiceManager and looks up the conversion provider if available.
     */
    public void service (ServiceManager manager) 
        throws ServiceException {
		
		// If the manager has no such service, any provider set by the constructor is kept.
		if (manager.hasService(ConversionProvider.ROLE)) {
	        conversionProvider = (ConversionProvider)
	            manager.lookup(ConversionProvider.ROLE);
		}
	        
    }

}
