/*
 * Builds an in-memory model from a knowledge base read out of an input stream: maps and their
 * image files, access-point positions and properties, surveys split into recording parts with
 * their position and signal measurements, materials, rails, walls and the link points that join
 * them. All of the work happens in the constructor, which fills the collections inherited from
 * AbstractModelService. The steps run in a fixed order because each one reads maps built by
 * earlier steps. Positions are kept only for maps whose image file was found, access points and
 * surveys look up those positions, and rails and walls need link points built from the same
 * positions. Once loading ends, the knowledge base, database view, zone map and string pool are
 * released, so the init methods only work during construction, while map images stay readable
 * through the recorded files.
 */
package com.sellenia.modelservice.imp.ess;

import com.sellenia.database.DatabaseException;
import com.sellenia.database.DatabaseView;
import com.sellenia.database.DatabaseViewInitializer;
import com.sellenia.database.imp.DatabaseViewImp;
import com.sellenia.document.DataID;
import com.sellenia.document.RepositoryException;
import com.sellenia.io.Context;
import com.sellenia.io.xmlcontext.XMLContextBuilder;
import com.sellenia.io.xmlcontext.XMLContextException;
import com.sellenia.knowledgebase.AssignmentChain;
import com.sellenia.knowledgebase.KnowledgeBase;
import com.sellenia.knowledgebase.KnowledgeBaseView;
import com.sellenia.knowledgebase.Tuple;
import com.sellenia.knowledgebase.TupleOperation;
import com.sellenia.knowledgebase.Value;
import com.sellenia.knowledgebase.ValueOperation;
import com.sellenia.knowledgebase.Variable;
import com.sellenia.knowledgebase.util.TupleComparator;
import com.sellenia.knowledgebase.value.DoubleValue;
import com.sellenia.knowledgebase.value.FactDomainImp;
import com.sellenia.knowledgebase.value.Image;
import com.sellenia.knowledgebase.value.ImageValue;
import com.sellenia.knowledgebase.value.LongValue;
import com.sellenia.knowledgebase.value.PositionValue;
import com.sellenia.knowledgebase.value.StringValue;
import com.sellenia.knowledgebase.value.UniqueValue;
import com.sellenia.knowledgebase.value.ValueRange;
import com.sellenia.modelservice.LinkPoint;
import com.sellenia.modelservice.MapPoint;
import com.sellenia.modelservice.MapPositionMeasurement;
import com.sellenia.modelservice.Material;
import com.sellenia.modelservice.PhysicalSignalSourcePosition;
import com.sellenia.modelservice.Point;
import com.sellenia.modelservice.RadioProperties;
import com.sellenia.modelservice.Rail;
import com.sellenia.modelservice.Scanning;
import com.sellenia.modelservice.SignalSourceAssociation;
import com.sellenia.modelservice.SignalStrengthMeasurement;
import com.sellenia.modelservice.Survey;
import com.sellenia.modelservice.SurveyGroupAssociation;
import com.sellenia.modelservice.Wall;
import com.sellenia.modelservice.WlanAccessPointProperties;
import com.sellenia.modelservice.Zone;
import com.sellenia.modelservice.imp.AbstractModelService;
import com.sellenia.modelservice.imp.OneWayList;
import com.sellenia.modelservice.util.DeviceIdentificationParser;
import com.sellenia.plugins.context.SelleniaVariables;
import com.sellenia.plugins.database.ESSDatabaseViewInitializer;
import com.sellenia.plugins.radio.RadioChannel;
import com.sellenia.plugins.survey.RecordModeChanged;
import com.sellenia.plugins.survey.SurveyRecordingModes;
import com.sellenia.rssinormalization.DeviceIdentification;
import com.sellenia.util.collections.SingletonStrings;
import com.sellenia.visualization.WLAN_BAND;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class NewESSModelService extends AbstractModelService {
	private DatabaseView dbView;
	private KnowledgeBase kb;
	/**
	 * Keyed by map id, which is the coordinate system's int value. Only maps whose image data file
	 * was found get an entry, and initPositions uses these keys to decide which places to keep.
	 */
	private HashMap<Long, File> mapID2File = new HashMap<Long, File>();
	/**
	 * Holds one whole-map zone per map id. initRails removes the zones of maps that a rail
	 * touches, and the remaining zones are published when generateZones is set; the map is cleared
	 * after loading.
	 */
	private HashMap<Long, Zone> mapZones = new HashMap<Long, Zone>();
	/**
	 * Id of the group that createSurvey adds every survey to.
	 */
	private long trainSurveyGroupId;
	/**
	 * Pixels per meter used for a map whose coordinate system has no pixelsPerMeter property.
	 */
	private final double defaultScale;
	/**
	 * Pool that lets identical MAC and ESSID strings be shared across access-point properties; it
	 * is set to null after loading.
	 */
	private SingletonStrings singletonStrings = new SingletonStrings();
	/**
	 * Counter shared by getPSSIDByPlace and getPSSIDByMac, so physical source ids stay unique
	 * across both ways of assigning them.
	 */
	private long nextPSSID = 0;
	/**
	 * Scanning device given to surveys whose name yields neither a MAC nor a hardware id.
	 */
	private long defaultScanDevId;
	//Device identification used when a survey name carries none
	protected DeviceIdentification defaultDeviceId
	            = new DeviceIdentification("Cisco", "350", "");
	
	static final Logger logger = Logger.getLogger("com.sellenia.modelservice.ess");

	/**
	 * Collects the first two link points found for a rail edge; initRails emits the rail as soon
	 * as the second one is set.
	 */
	class RailInfo {
		LinkPoint linkPoint1;
		LinkPoint linkPoint2;
	}
	/**
	 * Wall edge data gathered by findWalls, namely the width taken from the edge type and the
	 * material id, plus the two end link points that initWalls fills in.
	 */
	class WallInfo {
		UniqueValue wallId;
		double width;
		long materialId;
		LinkPoint linkPoint1;
		LinkPoint linkPoint2;
		WallInfo(UniqueValue wallId, double width, long materialId) {
			this.wallId = wallId;
			this.materialId = materialId;
			this.width = width;
		}
	}

	public NewESSModelService(String filename) throws FileNotFoundException, Exception {
		this(new File(filename));
	}

	public NewESSModelService(File file) throws FileNotFoundException, Exception {
		this(new BufferedInputStream(new FileInputStream(file)));
	}

	/**
	 * Loads with zone generation on and a default scale of 0, so a map without pixelsPerMeter gets
	 * scale 0.
	 */
	public NewESSModelService(InputStream in) throws Exception {
		this(in, true, 0);
	}
	
	/**
	 * Loads the database view from the stream, runs the init steps in dependency order and then
	 * drops the load-time state. Any failure while building the view reaches the caller as an
	 * exception.
	 */
	public NewESSModelService(InputStream in, boolean generateZones, double defaultScale) throws Exception {
		this.defaultScale = defaultScale;
		DatabaseView dbView = null;
		DatabaseViewInitializer dbInit = new ESSDatabaseViewInitializer();

		try {
			// DatabaseException and XMLContextException are both wrapped in RepositoryException,
			// so callers see a single exception type for load failures.
			dbView = new DatabaseViewImp(null, createContext(), in, dbInit, null);
		} catch (DatabaseException ex) {
			throw new RepositoryException(ex);
		} catch (XMLContextException ex) {
			throw new RepositoryException(ex);
		}
		this.dbView = dbView;
		kb = (KnowledgeBase)dbView.lookup("KnowledgeBase");

		// The training group's id is kept because createSurvey adds every survey to it. The second
		// group's id is not stored.
		this.trainSurveyGroupId = createSurveyGroup("TrainData", true, false);
		createSurveyGroup("TestData", false, true);
		// Must run before initPositions, since positions are filtered on the file entries it
		// records.
		initMaps();

		// The default device is registered before the surveys are read, because initSurveys falls
		// back to its id.
		defaultScanDevId = createScanningDevice(
				defaultDeviceId.toString(), defaultDeviceId);
		HashMap<UniqueValue,MapPoint> positions = new HashMap<UniqueValue,MapPoint>();
		HashMap<UniqueValue,WlanAccessPointProperties> accessPoints = new HashMap<UniqueValue,WlanAccessPointProperties>();
		initPositions(positions);
		initAccessPoints(accessPoints, positions);
		this.initSurveys(positions, accessPoints);

		HashMap<UniqueValue,Material> materials = initMaterials();
		HashMap<UniqueValue,RailInfo> rails = findRails();
		HashMap<UniqueValue,WallInfo> walls = findWalls(materials);
		HashMap<UniqueValue,LinkPoint> linkPoints = new HashMap<UniqueValue,LinkPoint>();
		// Link points are made only for vertices of the rail and wall edges just found, so
		// findRails and findWalls must run first. initRails and initWalls then pair those link
		// points.
		initLinkPoints(positions, rails.keySet(), walls.keySet(), linkPoints);
		initRails(rails, linkPoints);
		initWalls(walls, linkPoints);

		// initRails has already removed the zones of maps that a rail touches, so only maps
		// without rails get a full-map zone here.
		if(generateZones) {
			Iterator<Zone> zitr = mapZones.values().iterator();
			while(zitr.hasNext()){
				Zone z = zitr.next();
				this.allZones.add(z);
			}
		}
		
		// Releases the load-time structures; any later call to an init method would find kb null.
		kb = null;
		dbView = null;
		mapZones.clear();
		singletonStrings = null;
		
		super.trim();
	}

	/**
	 * For each coordinate system that has a map image, registers a Map together with a zone
	 * covering the whole image. An image without a data id is skipped entirely, with no map and no
	 * zone. If the data file lookup returns null, the map and zone are still made, but the file
	 * entry is not, so that map's positions are dropped later and its image bytes come back empty.
	 * Example: an 800 by 600 image gives the zone polygon (0,0), (800,0), (800,600), (0,600).
	 */
	public void initMaps() {
		kb.forEachUnique(new AssignmentChain(SelleniaVariables.coordSys, null,
				new AssignmentChain(SelleniaVariables.mapImage, null)),
				new ValueOperation() {
			public boolean perform(Value value) {
				Map probs = kb.getProperties((UniqueValue)value);
				ImageValue imgVal = (ImageValue)probs.get(SelleniaVariables.mapImage);
				Image img = imgVal.getImage();
				StringValue name = (StringValue)probs.get(SelleniaVariables.name);

				UniqueValue coordSys = (UniqueValue)probs.get(SelleniaVariables.coordSys);
				DoubleValue scaleVal = (DoubleValue)kb.getProperty(coordSys,
																	SelleniaVariables.pixelsPerMeter);
				double scale = (scaleVal != null) ? scaleVal.getDoubleValue(0) : defaultScale;

				// The coordinate system's int value is the map id; positions and mapID2File use
				// the same key.
				long mapID = coordSys.getIntValue();
				DataID imageDataID = img.getImageDataID();
				if(imageDataID == null)
					return true;
				File imgFile = dbView.getDataFile(imageDataID);
				if (imgFile != null)
					mapID2File.put(new Long(mapID), imgFile);
				int width = img.getWidth();
				int height = img.getHeight();
				com.sellenia.modelservice.Map map = new com.sellenia.modelservice.Map(mapID, name.getStringValue(0),
						new String[0], scale, width, height);
				allMaps.add(map);
								
				Point[] polygon = {new Point(0.0,0.0), new Point(width, 0.0), 
						new Point(width, height), new Point(0.0, height)};
				long zoneID = nextZoneId++;
				Zone zone = new Zone(zoneID, map.getId(), polygon);
														
				mapZones.put(new Long(map.getId()), zone);
				
				return true;
			}
		});
	}

	/**
	 * Maps each place to a MapPoint on its coordinate system, keeping only places whose map has an
	 * image file. Places left out here later make their access points position-less and cause
	 * their position measurements to be skipped.
	 */
	public void initPositions(final HashMap<UniqueValue,MapPoint> positions) {
		KnowledgeBaseView posView = kb.createView(null,
				new Variable[]{ SelleniaVariables.place, SelleniaVariables.coordSys, SelleniaVariables.position });
		posView.forEachTuple(new TupleOperation() {
			public boolean perform(Tuple tuple) {
				UniqueValue place = (UniqueValue)tuple.getValue(0);
				UniqueValue coordSys = (UniqueValue)tuple.getValue(1);
				if (mapID2File.containsKey(new Long(coordSys.getIntValue()))) {
					PositionValue posVal = (PositionValue)tuple.getValue(2);
					positions.put(place, new MapPoint(coordSys.getIntValue(0),
							posVal.getPosition().getX(), posVal.getPosition().getY()));
				}
				return true;
			}
		});
		posView.freeze();
	}
	
	/**
	 * Returns the id already given to this place, or else allocates the next one. A physical
	 * position is published only on that first allocation and only when mapPos is known. Example:
	 * two access points at the same place share one id and produce a single position entry.
	 */
	public Long getPSSIDByPlace(UniqueValue apPlace,
								HashMap<UniqueValue,Long> apPlaceToPSSID,
								MapPoint mapPos, double height) {
		Long pssid = apPlaceToPSSID.get(apPlace);
		if(pssid == null){
			pssid = new Long(nextPSSID++);
			apPlaceToPSSID.put(apPlace, pssid);
			if(mapPos != null)
				super.allSignalSourcePositions.add(
					new PhysicalSignalSourcePosition(pssid, mapPos, height));
		}
		return pssid;
	}
	/**
	 * Shares ids by MAC in the same way but never publishes a position, so sources found only by
	 * MAC have no physical position.
	 */
	public Long getPSSIDByMac(String apMac, HashMap<String,Long> apMacToPSSID){
		Long pssid = apMacToPSSID.get(apMac);
		if(pssid == null){
			pssid = new Long(nextPSSID++);
			apMacToPSSID.put(apMac, pssid);
		}
		return pssid;
	}
	
	/**
	 * Works in two passes. The first pass, over AP/place/MAC tuples, gives each access point a
	 * physical id shared by place, records its transmit power and an association, and remembers
	 * the first physical id seen for each MAC. The second pass, over AP/MAC/channel/ESSID tuples,
	 * builds WLAN properties with the AP's int value as the logical id and marks that id active.
	 * An access point the first pass never saw gets its physical id by MAC, so it joins another
	 * access point with the same MAC when there is one.
	 */
	public void initAccessPoints(final HashMap<UniqueValue,WlanAccessPointProperties> accessPoints,
									final HashMap<UniqueValue,MapPoint> positions) {
		
		final HashMap<UniqueValue,Long> apToPSSID = new HashMap<UniqueValue,Long>();
		final HashMap<UniqueValue,Long> apPlaceToPSSID = new HashMap<UniqueValue,Long>();
		final HashMap<String,Long> apMacToPSSID = new HashMap<String,Long>();
		
		KnowledgeBaseView apPosView = kb.createPropertiesView(
			new Variable[]{ SelleniaVariables.AP, SelleniaVariables.place, SelleniaVariables.MAC});
			
		final OneWayList<SignalSourceAssociation> allAssocs
						= super.allSignalSourceAssociations;
		
		apPosView.forEachTuple(new TupleOperation() {
			public boolean perform(Tuple tuple) {
				UniqueValue ap = (UniqueValue)tuple.getValue(0);
				UniqueValue apPlace = (UniqueValue)tuple.getValue(1);
				StringValue apMac = (StringValue)tuple.getValue(2);
				String mac = apMac.getStringValue(0);
				
				MapPoint apPos = positions.get(apPlace);
				// Defaults to 2.0 when the access point has no height property. Without a position
				// the height goes unused, because getPSSIDByPlace publishes nothing.
				double height = 2.0;
				if(apPos != null){
				    DoubleValue heightVal = (DoubleValue)
                        kb.getProperty(ap, SelleniaVariables.height);
                    if(heightVal != null)
                        height = heightVal.getDoubleValue(0);
				}
				Long pssid = getPSSIDByPlace(apPlace, apPlaceToPSSID, apPos, height);
				
				DoubleValue transmitPower = (DoubleValue)kb.getProperty(
						ap, SelleniaVariables.transmitPower);
				if(transmitPower != null) {
					allRadioProperties.add(new RadioProperties(
						pssid, transmitPower.getDoubleValue(0)));
				}
				apToPSSID.put(ap, pssid);
				allAssocs.add( new SignalSourceAssociation(ap.getIntValue(), pssid) );				
				
				// Only the second pass reads this map. Access points in the first pass are always
				// linked through their place id, even when their MAC is already present.
				if( !apMacToPSSID.containsKey(mac)) {
					//keep the first pssid seen for this mac
					apMacToPSSID.put(mac, pssid);
				}
				return true;
			}
		});
		apPosView.freeze();

		KnowledgeBaseView apPropView = kb.createPropertiesView(
			new Variable[]{ SelleniaVariables.AP, SelleniaVariables.MAC,
					SelleniaVariables.radioChannel, SelleniaVariables.ESSID});
		final OneWayList<WlanAccessPointProperties> allWlanApProperties
						= super.allWlanApProperties;
		final Set<Long> activeLssids = super.activeLogicalSignalSourceIdSet;
		apPropView.forEachTuple(new TupleOperation() {
			public boolean perform(Tuple tuple) {
				UniqueValue ap = (UniqueValue)tuple.getValue(0);
				StringValue macVal = (StringValue)tuple.getValue(1);
				StringValue chStr = (StringValue)tuple.getValue(2);
				// The channel string provides both the channel number and the band; the band text
				// is then converted with WLAN_BAND.fromString.
				RadioChannel radCh = RadioChannel.parse(chStr.getStringValue(0));
				StringValue essidVal = (StringValue)tuple.getValue(3);
				long lssid = ap.getIntValue();
				WlanAccessPointProperties apProps = new WlanAccessPointProperties(
					lssid, singletonStrings.getSingleton(macVal.getStringValue(0)),
					singletonStrings.getSingleton(essidVal.getStringValue(0)),
					radCh.getChannel(), WLAN_BAND.fromString(radCh.getBand()), false);
				
				allWlanApProperties.add(apProps);
				activeLssids.add(lssid);
				accessPoints.put(ap, apProps);
					
				Long pssid = apToPSSID.get(ap);
				if(pssid == null){
					pssid = getPSSIDByMac(macVal.getStringValue(0), apMacToPSSID);
					apToPSSID.put(ap, pssid);
					allAssocs.add( new SignalSourceAssociation(lssid, pssid) );
				}
				return true;
			}
		});
		apPropView.freeze();
	}
	
	/**
	 * One recording interval of a survey. A time of -1 means the interval is open at that end, and
	 * partNum counts from 1 in event order.
	 */
	class SurveyPart {
	    long startTime;
	    long stopTime;
	    int partNum;
	    public SurveyPart(int partNum) {
	        startTime = -1;
	        stopTime = -1;
	        this.partNum = partNum;
	    }
	}
	
	/**
	 * For every survey that has a name, takes its events in time order, splits them into recording
	 * parts, works out the scanning device from the name and creates one Survey per part. A survey
	 * without record-mode events yields no parts, and so no Survey.
	 */
	public void initSurveys(
		final HashMap<UniqueValue,MapPoint> positions,
		final HashMap<UniqueValue,WlanAccessPointProperties> accessPoints) {

		kb.forEachUnique(new AssignmentChain(SelleniaVariables.survey, null,
				new AssignmentChain(SelleniaVariables.name, null)),
				new ValueOperation() {
			public boolean perform(Value value) {
				final UniqueValue surveyVal = (UniqueValue)value;
				Map probs = kb.getProperties(surveyVal);
				StringValue name = (StringValue)probs.get(SelleniaVariables.name);

				// TupleComparator(1) sorts on the time column, which the start/stop pairing below
				// depends on.
				KnowledgeBaseView startStopView = kb.createView(
					new FactDomainImp(SelleniaVariables.survey, surveyVal),
					new Variable[]{ SelleniaVariables.survey, SelleniaVariables.time,
									SelleniaVariables.event},
					new TupleComparator(1) );

				long prevTime = -1;
				
				int partCount = 0;
				
				ArrayList<SurveyPart> parts = new ArrayList<SurveyPart>();
				
				List tuples = startStopView.getTuples();
				SurveyPart currPart = null;
				boolean recording = false;
				for(Iterator eventIter = tuples.iterator(); eventIter.hasNext();){
					Tuple tuple = (Tuple)eventIter.next();
					if( !(tuple.getValue(2) instanceof RecordModeChanged) )
						continue;
					
					long time = tuple.getLongValue(1);
					RecordModeChanged modeChange =
						(RecordModeChanged)tuple.getValue(2);
					
					//mode 0: recording started, mode 1: recording ended
					if(modeChange.getMode() == SurveyRecordingModes.RECORDING){
					    // A second start while already recording closes the open part one
					    // millisecond before the new one. Example: starts at 100 and 200 followed
					    // by a stop at 300 give the parts [100,199] and [200,300].
					    if(recording) {
					        //Emergency stop
					        currPart.stopTime = time-1;
					        parts.add(currPart);
					    }
					    currPart = new SurveyPart(++partCount);
					    currPart.startTime = time;
					    recording = true;
						prevTime = time;
					} else if(modeChange.getMode() == SurveyRecordingModes.STOPPED){
					    // A stop without a start opens a part beginning just after the previous
					    // event, or left open (-1) when it is the first event. Example: a lone
					    // stop at 50 gives [-1,50], and a further stop at 80 gives [51,80].
					    if(!recording){
					        //emergency start
					        currPart = new SurveyPart(++partCount);
					        currPart.startTime = prevTime == -1 ? -1 : prevTime + 1;
					    }
			            currPart.stopTime = time;
					    parts.add(currPart);
					    recording = false;
						prevTime = time;
					}
				}
				// A survey still recording at its last event gets an open-ended part with a stop
				// time of -1.
				if(recording){
				    currPart.stopTime = -1;
				    parts.add(currPart);
				}
				
				String baseName = name.getStringValue(0);
                
				//Parse the scanning device's mac "(..)" and hardware id "{..}"
				//from the survey name
				String mac = null;
				DeviceIdentification devId = null;
				
				// Tries each '(' together with the next ')'. A match needs exactly 17 characters
				// between them, with ':' at every third position counted from '(' (3, 6, 9, 12,
				// 15), as in "(00:11:22:33:44:55)". The first match wins, and a '(' with no ')'
				// after it ends the search.
				int pos1 = baseName.indexOf('(');
				while( mac == null && pos1 >= 0){
					int pos2 = baseName.indexOf(')', pos1+1);
					if( pos2 > pos1) {
						//found brackets
						if( (pos2 - pos1 == 18) ) {
							//contains mac?
							boolean isMac = true;
							//note baseName.length >= 18
							for(int i=1; i <= 5 && isMac; i++){
								if( baseName.charAt(pos1 + 3*i) != ':')
									isMac = false;
							}
							if(isMac) //yes, name contains mac
								mac = baseName.substring(pos1+1, pos2);
						}
					} else
						break;
					pos1 = baseName.indexOf('(', pos1+1);
				}
				// The text inside the first '{' that has a later '}' is parsed as a hardware id,
				// with ',' as the separator.
				pos1 = baseName.indexOf('{');
				while(pos1 >= 0) {
                    int pos2 = baseName.indexOf('}', pos1+1);
                    if( pos2 > pos1){
						String hwid = baseName.substring(pos1+1, pos2);
                        devId = DeviceIdentificationParser.parse(hwid, ',');
                        break;
                    }
					pos1 = baseName.indexOf('{', pos1+1);
                }

				// With neither a MAC nor a hardware id, the default device is used. With only a
				// hardware id, a device is created from it. With a MAC, a device is added using
				// that MAC and either the parsed hardware id or the default identification.
				long surveyDevId = defaultScanDevId;
				if(mac != null || devId != null){
				    if(mac == null)
				        surveyDevId = createScanningDevice(
						devId.toString(), devId);
				    else {
				        if(devId == null)
				            surveyDevId = addScanningDevice(
						    	mac, defaultDeviceId.toString(), defaultDeviceId);
				        else
				            surveyDevId = addScanningDevice(
				            	mac, devId.toString(), devId);
				    }
				}
					
				for(Iterator partItr=parts.iterator(); partItr.hasNext();){
				    SurveyPart part = (SurveyPart)partItr.next();
				
    				long surveyID = nextSurveyId++;
					// The part number is appended only when there is more than one part. Example:
					// "Floor2" with two parts becomes "Floor2/1" and "Floor2/2".
					String surveyName = (partCount > 1) ?
							baseName + "/"+ part.partNum :
							name.getStringValue(0);
    				Survey s = createSurvey(
						surveyVal, part.startTime, part.stopTime, surveyID,
						surveyDevId, surveyName, positions, accessPoints);
    				allSurveys.add(s);
				}
				return true;
			}
		});
	}

	/**
	 * Adds the survey to the training group, then reads this survey's position and signal tuples
	 * within its time range and emits position measurements, scannings and signal strength
	 * measurements. A start or stop time of 0 or less leaves that side of the range open. The
	 * returned Survey spans the bounds in timeRange, widened by every time that is read.
	 */
	public Survey createSurvey(
			UniqueValue surveyUnique,
			long startTime, long stopTime,
			final long surveyID,
			final long scanDevId, String surveyName,
			HashMap<UniqueValue,MapPoint> positions,
			HashMap<UniqueValue,WlanAccessPointProperties> accessPoints) {
		allSurveyGroupAssociations.add( new SurveyGroupAssociation(
				surveyID, trainSurveyGroupId));
		final HashMap<UniqueValue,MapPoint> fPositions = positions;
		final HashMap<UniqueValue,WlanAccessPointProperties> fAccessPoints = accessPoints;

		FactDomainImp domain = new FactDomainImp();
		domain.include(SelleniaVariables.survey, surveyUnique);
		domain.include(SelleniaVariables.time, new ValueRange(
				(startTime > 0) ? (Value)new LongValue(startTime) : null,
				(stopTime > 0) ? (Value)new LongValue(stopTime) : null));

		KnowledgeBaseView posView = kb.createView(domain,
				new Variable[]{ SelleniaVariables.time, SelleniaVariables.place },
				new TupleComparator(0));
		KnowledgeBaseView sigView = kb.createView(domain,
				new Variable[]{ SelleniaVariables.time, SelleniaVariables.AP, SelleniaVariables.RSSI },
				new TupleComparator(0));

		// An array, so the anonymous operations can update it. A bound of 0 or less is replaced by
		// the first time seen, and each later time can only widen the range.
		final long[] timeRange = { startTime, stopTime };
		posView.forEachTuple(new TupleOperation() {
			//ESS can contain several positions with same time
			long prevPosTime = 0;
			long prevUniqueTime = 0;
			public boolean perform(Tuple tuple) {
				long time = tuple.getLongValue(0);
				// Equal timestamps are bumped by one for each repeat. Example: 1000, 1000, 1000,
				// 2000 become 1000, 1001, 1002, 2000, so each measurement gets its own date.
				if(time == prevPosTime) {
					prevUniqueTime++;
					time = prevUniqueTime;
				}
				else {
					prevPosTime = time;
					prevUniqueTime = time;
				}
				
				if (timeRange[0] <= 0 || time < timeRange[0]) timeRange[0] = time;
				if (timeRange[1] <= 0 || time > timeRange[1]) timeRange[1] = time;
				
				Date date = new Date(time);
				
				UniqueValue place = (UniqueValue)tuple.getValue(1);
				// A place without a map point is skipped, but its time has already widened the
				// range.
				if(place != null) {
					MapPoint pos = fPositions.get(place);
					if (pos != null) {
						allMapPositionMeasurements.add(new MapPositionMeasurement(surveyID, date, pos));
					}
				}
				return true;
			}
		});

		sigView.forEachTuple(new TupleOperation() {
			long prevScanTime = 0;
			long scanId = 0;
			public boolean perform(Tuple tuple) {
				long time = tuple.getLongValue(0);
				if (timeRange[0] <= 0 || time < timeRange[0]) timeRange[0] = time;
				if (timeRange[1] <= 0 || time > timeRange[1]) timeRange[1] = time;
				Date date = new Date(time);
				UniqueValue ap = (UniqueValue)tuple.getValue(1);
				int rssi = tuple.getIntValue(2);
				WlanAccessPointProperties apInfo = fAccessPoints.get(ap);
				if (apInfo != null) {
					// Tuples arrive sorted by time, so every distinct time with a known access
					// point opens a new scanning, and equal times share it. Tuples for unknown
					// access points still widen the range.
					if(time != prevScanTime) {
						scanId = nextScanningId++;
						allScannings.add(new Scanning(
								scanId, surveyID, scanDevId, time, time, -1,-1));
						prevScanTime = time;
					}
					SignalStrengthMeasurement ss =
						new SignalStrengthMeasurement(surveyID, date, scanId,
							apInfo.getLogicalSignalSourceId(), rssi, apInfo.getAccessPointChannel());
					allSignalStrengthMeasurements.add(ss);
				}
				return true;
			}
		});
		posView.freeze();
		sigView.freeze();

		Date startDate = new Date(timeRange[0]);
		Date stopDate = new Date(timeRange[1]);
		return new Survey(surveyID, surveyName, startDate, stopDate);
	}

	/**
	 * First collects the second column of the rail and wall edge tuples. Then, for each vertex
	 * found there whose place has a map point, creates one link point and adds it to the rail
	 * links, the wall links or both. Link points are keyed by place, and initRails and initWalls
	 * look them up with the place column of the edge tuples.
	 */
	void initLinkPoints(
												final HashMap<UniqueValue,MapPoint> positions,
												final Set<UniqueValue> rails,
												final Set<UniqueValue> walls,
												final HashMap<UniqueValue,LinkPoint> linkPoints) {
		final HashSet<UniqueValue> railVertices = new HashSet<UniqueValue>();
		final HashSet<UniqueValue> wallVertices = new HashSet<UniqueValue>();
		KnowledgeBaseView edgeView = kb.createView(null,
				new Variable[]{ SelleniaVariables.edge, SelleniaVariables.place });
		edgeView.forEachTuple(new TupleOperation() {
			public boolean perform(Tuple tuple) {
				UniqueValue edgeUnique = (UniqueValue)tuple.getValue(0);
				UniqueValue vertex = (UniqueValue)tuple.getValue(1);
				if (rails.contains(edgeUnique))
					railVertices.add(vertex);
				if (walls.contains(edgeUnique))
					wallVertices.add(vertex);
				return true;
			}
		});
		edgeView.freeze();
		
		kb.forEachUnique(new AssignmentChain(SelleniaVariables.vertex, null,
						new AssignmentChain(SelleniaVariables.place, null)),
						new ValueOperation() {
					public boolean perform(Value value) {
						UniqueValue vertex = (UniqueValue)value;
						boolean isRail = railVertices.contains(vertex);
						boolean isWall = wallVertices.contains(vertex);
						if(isRail || isWall){
							UniqueValue place = (UniqueValue)kb.getProperty(vertex, SelleniaVariables.place);
							if( place != null){
								MapPoint mapPoint = positions.get(place);
													if(mapPoint != null){
														// Pre-incremented, so the first id handed out is one
														// above the counter's starting value.
														long id = ++nextLinkPointId;
														LinkPoint linkPoint = new LinkPoint(id,	mapPoint.getMapId(), mapPoint.getX(),
																mapPoint.getY());
								if(isRail) allLinkPoints.add(linkPoint);
								if(isWall) allWallLinkPoints.add(linkPoint);
														linkPoints.put(place, linkPoint);
													}
									} 
								}
								return true;
							}
		});
	}

	/**
	 * Rail edges are those whose edge type has absorption 0.0 and the name "Rail". Without such a
	 * type the result is empty, so there are no rails and every map keeps its zone.
	 */
	HashMap<UniqueValue, RailInfo> findRails() {
		final HashMap<UniqueValue,RailInfo> rails = new HashMap<UniqueValue,RailInfo>();
		UniqueValue railType = kb.findUnique(new AssignmentChain(SelleniaVariables.absorption, new DoubleValue(0.0),
						new AssignmentChain(SelleniaVariables.name, new StringValue("Rail"))));
		if (railType == null) return rails;
		
		kb.forEachUnique(new AssignmentChain(SelleniaVariables.edgeType, railType,
						new AssignmentChain(SelleniaVariables.edge, null)),
						new ValueOperation() {
					public boolean perform(Value value) {
						UniqueValue rail = (UniqueValue)value;
						rails.put(rail, new RailInfo());
						return true;
					}
		});
		return rails;
	}
		
	/**
	 * Every edge type except one named "Rail" becomes a Material with its id, name and absorption.
	 * The map is keyed by edge type so that findWalls can match against it.
	 */
	HashMap<UniqueValue,Material> initMaterials() {
		KnowledgeBaseView kbView = kb.createPropertiesView(
						new Variable[]{ SelleniaVariables.edgeType, SelleniaVariables.name, SelleniaVariables.absorption});
		final HashMap<UniqueValue,Material> materials = new HashMap<UniqueValue,Material>();
		kbView.forEachTuple(new TupleOperation() {
			public boolean perform(Tuple tuple) {
				if (!tuple.getStringValue(1).equals("Rail")) {
					Material material = new Material(
						tuple.getIntValue(0), tuple.getStringValue(1), tuple.getDoubleValue(2));
					allMaterials.add(material);
					materials.put((UniqueValue)tuple.getValue(0), material);
				}
				return true;
			}
		});
		kbView.freeze();
		
		return materials;
	}

	/**
	 * An edge counts as a wall when its type has a width and appears among the materials. The type
	 * named "Rail" never becomes a Material, so its edges are left out.
	 */
	HashMap<UniqueValue, WallInfo> findWalls(final HashMap<UniqueValue,Material> materials) {
		final HashMap<UniqueValue,WallInfo> walls = new HashMap<UniqueValue,WallInfo>();
		kb.forEachUnique(new AssignmentChain(SelleniaVariables.edgeType, null,
						new AssignmentChain(SelleniaVariables.edge, null)),
						new ValueOperation() {
					public boolean perform(Value value) {
								UniqueValue wall = (UniqueValue)value;
								UniqueValue wallType = (UniqueValue)kb.getProperty(wall, SelleniaVariables.edgeType);
								DoubleValue width = (DoubleValue)kb.getProperty(wallType,	SelleniaVariables.width);
						if (wallType != null && width != null) {
							Material material = materials.get(wallType);
															if (material != null) {
																WallInfo wallInfo = new WallInfo(wall, width.getDoubleValue(0),
											material.getID()); 
								walls.put(wall, wallInfo);
															}
						}
						return true;
					}
		});
		return walls;
	}
	
	/**
	 * Pairs the first two link points met for each wall edge into a Wall. Any further vertex only
	 * triggers a warning, and a vertex without a link point is logged and skipped.
	 */
	HashMap<UniqueValue, WallInfo> initWalls(final HashMap<UniqueValue,WallInfo> walls, final HashMap<UniqueValue,LinkPoint> linkPoints) {
		KnowledgeBaseView edgeView = kb.createView(null, new Variable[]{ SelleniaVariables.edge, SelleniaVariables.place });
		edgeView.forEachTuple(new TupleOperation() {
			public boolean perform(Tuple tuple) {
				UniqueValue wallUnique = (UniqueValue)tuple.getValue(0);
				WallInfo wallInfo = walls.get(wallUnique);
				if (wallInfo == null) return true;
				UniqueValue vertex = (UniqueValue)tuple.getValue(1);
				LinkPoint linkPoint = linkPoints.get(vertex);
				if (linkPoint != null) {
					if (wallInfo.linkPoint1 == null) {
						wallInfo.linkPoint1 = linkPoint;
					} else if (wallInfo.linkPoint2 == null) {
						wallInfo.linkPoint2 = linkPoint;
																long wallId = ++nextWallId;
																Wall wall = new Wall(wallId,
																		wallInfo.linkPoint1.getId(), wallInfo.linkPoint2.getId(),
																		wallInfo.width, wallInfo.materialId);
																allWalls.add(wall);
															
					} else {
						logger.warn("More than two vertices for a rail?");
					}
				} else {
					logger.warn("No link point for vertex " + vertex);
				}
				return true;
			}
		});
		edgeView.freeze();
		return walls;
	}
	
	/**
	 * Pairs the first two link points met for each rail edge into a Rail. Each completed rail
	 * removes the zones of the maps at both of its ends, so those maps get no full-map zone.
	 */
	void initRails(final HashMap<UniqueValue, RailInfo> rails,
					final HashMap<UniqueValue, LinkPoint> linkPoints) {
		KnowledgeBaseView edgeView = kb.createView(null,
				new Variable[]{ SelleniaVariables.edge, SelleniaVariables.place });
		edgeView.forEachTuple(new TupleOperation() {
			public boolean perform(Tuple tuple) {
				UniqueValue railUnique = (UniqueValue)tuple.getValue(0);
				RailInfo railInfo = rails.get(railUnique);
				if (railInfo != null) {
					UniqueValue vertex = (UniqueValue)tuple.getValue(1);
					LinkPoint linkPoint = linkPoints.get(vertex);
					if (linkPoint != null) {
						if (railInfo.linkPoint1 == null) {
							railInfo.linkPoint1 = linkPoint;
						} else if (railInfo.linkPoint2 == null) {
							railInfo.linkPoint2 = linkPoint;
								long railId = ++nextRailId;
												
								Rail rail = new Rail(railId, railInfo.linkPoint1.getId(), railInfo.linkPoint2.getId());
								mapZones.remove(new Long(railInfo.linkPoint1.getMapId()));
								mapZones.remove(new Long(railInfo.linkPoint2.getMapId()));
								allRails.add(rail);
							
						} else {
							logger.warn("More than two vertices for a rail?");
						}
					} else {
						logger.warn("No link point for vertex " + vertex);
					}
				}
				return true;
			}
		});
		edgeView.freeze();
	}

	/**
	 * Context configuration comes from knowledgebase_context.xml; build failures propagate as
	 * XMLContextException.
	 */
	protected static Context createContext() throws XMLContextException {
		return XMLContextBuilder.build("knowledgebase_context.xml", false);
	}

	/**
	 * The file holds a 4-byte big-endian length followed by that many bytes, as read by
	 * DataInputStream. An unknown map id, a missing file or any read error returns an empty array,
	 * and errors print a stack trace.
	 */
	public byte[] getMapImageBytes(final long mapId) {
		try {
			File imgFile = mapID2File.get(new Long(mapId));
			if(imgFile == null || !imgFile.exists())
				return new byte[0];

			DataInputStream in =
				new DataInputStream(new BufferedInputStream(new FileInputStream(imgFile)));
			try {
			int count = in.readInt();
			byte[] data = new byte[count];
			in.readFully(data);
			return data;
			} finally {
			in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return new byte[0];
		}
	}

	/**
	 * This model reports 0.0 for all three accuracy figures.
	 */
	public double getAreaAccuracy(){
		return 0.0;
	}
	public double getMapAccuracy() { 
	    return 0.0;
	}
	public double getAveragePositioningError() {
	return 0.0;
	}
	
	/**
	 * Loads the file named by the first argument and prints the access-point, association,
	 * position, radio, rail, wall and material collections to stderr.
	 */
	public static final void main(String args[]) {
        try {
            if(args.length < 1) {
                System.err.println("Parameters: <essfile>");
                return;
            }
			NewESSModelService essModel = new NewESSModelService(args[0]);
			

			dumpAll("APPROPS", essModel.allWlanAccessPointProperties(), System.err);
			dumpAll("ASSOC", essModel.allSignalSourceAssociations(), System.err);
			dumpAll("APPOS", essModel.allPhysicalSignalSourcePositions(), System.err);
			dumpAll("RADIOS", essModel.allRadioProperties(), System.err);
            dumpAll("RAILLINKS", essModel.allLinkPoints(), System.err);
            dumpAll("WALLS", essModel.allWalls(), System.err);
            dumpAll("WALLLINKS", essModel.allWallLinkPoints(), System.err);
            dumpAll("MATERIALS", essModel.allMaterials(), System.err);
		} catch(Exception e){
			e.printStackTrace();
		}            
	}

	/**
	 * Prints the header between dashes, then each remaining element's toString on a line of its
	 * own, using up the iterator.
	 */
	private static void dumpAll( String header, Iterator iter,
								 PrintStream out){
		out.println("--- "+header+" ---");
		while(iter.hasNext())
			out.println(iter.next());
	}
}
