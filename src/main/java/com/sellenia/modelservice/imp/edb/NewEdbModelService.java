/*
 * Turns a site-model database into the flat model-service collections inherited from
 * AbstractModelService: maps, link points and rails (or one open-space zone per map), signal
 * sources, calibration and test surveys with their scannings and signal-strength measurements, and
 * logical-area contexts. Every constructor ends in a three-argument initialize. That method walks
 * the model-node tree several times in a fixed order, and later passes read the maps, railPoints
 * and ppData tables that earlier passes filled. A shared time counter supplies made-up timestamps
 * for measurements that are built from calibration data instead of real observations. When the
 * no-argument initialize runs with cleanUp set, most lookup tables are cleared afterwards, so the
 * map- and area-based getters then return null.
 */
package com.sellenia.modelservice.imp.edb;

import com.sellenia.data.CalibrationData;
import com.sellenia.data.ChannelID;
import com.sellenia.data.DefaultSourceIDGenerator;
import com.sellenia.data.Observation;
import com.sellenia.data.Signal;
import com.sellenia.data.SignalData;
import com.sellenia.database.DatabaseException;
import com.sellenia.database.DatabaseView;
import com.sellenia.database.imp.DatabaseViewImp;
import com.sellenia.debug.Debug;
import com.sellenia.geometry.ModifiableRectangle;
import com.sellenia.geometry.Point;
import com.sellenia.geometry.Polygon;
import com.sellenia.geometry.Rectangle;
import com.sellenia.location.Location;
import com.sellenia.location.Route;
import com.sellenia.location.TimedLocation;
import com.sellenia.math.CompactHistogram;
import com.sellenia.model.Arc;
import com.sellenia.model.ArcIterator;
import com.sellenia.model.ChannelProperties;
import com.sellenia.model.Data;
import com.sellenia.model.LogicalArea;
import com.sellenia.model.LogicalAreaDirectory;
import com.sellenia.model.Model;
import com.sellenia.model.ModelNode;
import com.sellenia.model.PlanPoint;
import com.sellenia.model.PolygonLogicalArea;
import com.sellenia.model.TestCase;
import com.sellenia.model.TestCaseDirectory;
import com.sellenia.model.definition.ModelContext;
import com.sellenia.modelservice.Context;
import com.sellenia.modelservice.LinkPoint;
import com.sellenia.modelservice.MapPoint;
import com.sellenia.modelservice.MapPolygon;
import com.sellenia.modelservice.MapPolygonRegion;
import com.sellenia.modelservice.MapPositionMeasurement;
import com.sellenia.modelservice.Rail;
import com.sellenia.modelservice.Scanning;
import com.sellenia.modelservice.ScanningDevice;
import com.sellenia.modelservice.SignalSourceAssociation;
import com.sellenia.modelservice.SignalStrengthMeasurement;
import com.sellenia.modelservice.Survey;
import com.sellenia.modelservice.SurveyGroupAssociation;
import com.sellenia.modelservice.WlanAccessPointProperties;
import com.sellenia.modelservice.Zone;
import com.sellenia.modelservice.imp.AbstractModelService;
import com.sellenia.plugins.conversion.ConversionProvider;
import com.sellenia.plugins.conversion.imp.DefaultConversionProvider;
import com.sellenia.plugins.database.EPEDatabaseViewInitializer;
import com.sellenia.rssinormalization.DeviceIdentification;
import com.sellenia.util.collections.ObjectTrio;
import com.sellenia.util.collections.SingletonStrings;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;

public class NewEdbModelService extends AbstractModelService {

	/**
	 * Map-image data files keyed by map id; filled only while dbView is non-null during map
	 * collection, and read by getMapImageBytes.
	 */
	private HashMap<Long,File> imgFiles = new HashMap<Long,File>();
	/**
	 * Raw map from a ModelNode to the service Map built for it; read by getMapId,
	 * collectRailsAndData and getMapPoint.
	 */
	private HashMap maps = new HashMap();
	private HashMap<Long,ModelNode> mapId2ModelNode = new HashMap<Long,ModelNode>();
	private HashMap<String,ModelNode> mapName2ModelNode = new HashMap<String,ModelNode>();
	/**
	 * Context id to the logical area it was built from, filled by collectLogicalAreas.
	 */
	private HashMap<Long,LogicalArea> context2Area = new HashMap<Long,LogicalArea>();
	/**
	 * Calibration data derived for plan points by initPlanPointData; used only at arc ends during
	 * interpolation.
	 */
	private HashMap<PlanPoint,CalibrationData> ppData = new HashMap<PlanPoint,CalibrationData>();
	/**
	 * Keys are (bsID, netID, channel) trios, so every ChannelID sharing a trio resolves to the
	 * logical id assigned when that trio was first seen.
	 */
	private HashMap<ObjectTrio,Long> lssidLookup = new HashMap<ObjectTrio,Long>();
	/**
	 * Logical signal-source id to the physical id from sourceIDs; holds only logical ids whose
	 * physical id was non-negative.
	 */
	private HashMap<Long,Long> pssidLookup = new HashMap<Long,Long>();
	/**
	 * Physical ids of selected channels; a logical id created later that maps to one of these is
	 * activated in getLssid.
	 */
	private TreeSet<Long> activePssids = new TreeSet<Long>();
	/**
	 * Raw map from PlanPoint to the LinkPoint created for it; plan points with a missing or NaN
	 * position have no entry.
	 */
	private HashMap railPoints = new HashMap();
	private DatabaseView dbView;
	private boolean useRails = true;
	private boolean useInterpolation = false;
	private boolean useSamplePoints = true;
	/**
	 * Each array holds the two flags passed to createSurveyGroup, the first for sample-point
	 * (training) data and the second for test-case data.
	 */
	private boolean[] samplePointUsage = {true,false};
	private boolean[] testCaseUsage = {false,true};
	private boolean useCalibrationSurveys = false;
	/**
	 * Step between interpolated samples, measured in the same units as arcLen in
	 * collectRailsAndData (arc length times map scale).
	 */
	private double sampleDistance = 0.64;
	/**
	 * When enabled, createWlanMeasurements(CalibrationData, ...) replaces the histogram average
	 * with a random percentile for about randomSampleProb of the entries.
	 */
	private boolean randomSamples = false;
	private double randomSampleProb = 0.2;
	/**
	 * These distance limits and the kernel width are multiplied by 1/scale of the map before they
	 * are compared with arc lengths.
	 */
	private double maxDistance = 10.0;
	private double kernel = 3.0;
	private boolean useKernelOnCrossings = true;
	private boolean useOnlySelectedAccessPoints = true;
	private double singleSPLimit = 1.0;
	/**
	 * Made-up clock shared by the sampled and interpolated surveys; it advances 1000 ms per sample
	 * and 60000 ms per interpolated rail survey.
	 */
	private long time = System.currentTimeMillis();
	private DefaultSourceIDGenerator sourceIDs = new DefaultSourceIDGenerator();
	private SingletonStrings singletonStrings = new SingletonStrings();
	private Random random = new Random();
	/**
	 * Matches id 0 of the single scanning device registered in initialize, so every Scanning
	 * refers to that device.
	 */
	private long scanDevId = 0;
	/**
	 * Only the no-argument initialize reads this flag, so the ModelNode-based constructors never
	 * clear anything.
	 */
	private boolean cleanUp = true;
	
	/**
	 * Same as the two-argument stream constructor, with rails enabled.
	 */
	public NewEdbModelService(InputStream edbInput) throws DatabaseException, Exception {
		this(edbInput, true);
	}
	
	/**
	 * Fields must be assigned before initialize() runs, because the passes read useRails while
	 * they build the output.
	 */
	public NewEdbModelService(InputStream edbInput, boolean useRails) throws DatabaseException, Exception {
		this.useRails = useRails;
		ConversionProvider conversionProvider = new DefaultConversionProvider();
		EPEDatabaseViewInitializer dbViewInit = new EPEDatabaseViewInitializer(conversionProvider);
		// Opens a database view over the stream; initialize() then looks up the model and the
		// directories in it.
		dbView = new DatabaseViewImp(null, new ModelContext(), edbInput, dbViewInit, null);
		initialize();
	}
	
	/**
	 * Same as the two-argument stream constructor, but also sets whether inactive access points
	 * are dropped from calibration observations.
	 */
	public NewEdbModelService(InputStream edbInput, boolean useRails, boolean useOnlySelectedAccessPoints) throws DatabaseException, Exception {
		this.useRails = useRails;
		this.useOnlySelectedAccessPoints = useOnlySelectedAccessPoints;
		ConversionProvider conversionProvider = new DefaultConversionProvider();
		EPEDatabaseViewInitializer dbViewInit = new EPEDatabaseViewInitializer(conversionProvider);
		dbView = new DatabaseViewImp(null, new ModelContext(), edbInput, dbViewInit, null);
		initialize();
	}
	
	/**
	 * Uses an existing database view; cleanUp keeps its default of true, so the view reference is
	 * dropped after initialization.
	 */
	public NewEdbModelService(DatabaseView dbView, boolean useRails) {
		this.useRails = useRails;
		this.dbView = dbView;
		initialize();
	}

	public NewEdbModelService(DatabaseView dbView, boolean useRails, boolean cleanUp) {
		this.useRails = useRails;
		this.dbView = dbView;
		this.cleanUp = cleanUp;
		initialize();
	}
	
	/**
	 * Fetches the model, the logical-area directory and the test-case directory from dbView by
	 * key, then runs the full build. With cleanUp set it then clears the lookup tables. After that
	 * getModelNode(long), getLogicalArea and getMapPoint return null, while getModelNode(String)
	 * still works because mapName2ModelNode is kept.
	 */
	public void initialize() {
		Model model = (Model) dbView.lookup("MODEL");
		LogicalAreaDirectory areaDir = (LogicalAreaDirectory) dbView.lookup("LOGICALAREAS");
		TestCaseDirectory testCaseDir = (TestCaseDirectory) dbView.lookup("TESTCASES");
		initialize(model.getRootModelNode(), areaDir, testCaseDir);
		if (cleanUp) {
			mapId2ModelNode.clear();
			context2Area.clear();
			ppData.clear();
			railPoints.clear();
			maps.clear();
			dbView = null;
			singletonStrings = null;
			super.trim();
		}
	}
	
	/**
	 * dbView stays null on this path, so no map-image files are recorded and getMapImageBytes
	 * returns an empty array for every map.
	 */
	public NewEdbModelService(ModelNode root, LogicalAreaDirectory areaDir, TestCaseDirectory testCaseDir) {
		initialize(root, areaDir, testCaseDir);
	}

	public NewEdbModelService(ModelNode root, LogicalAreaDirectory areaDir, TestCaseDirectory testCaseDir, boolean cleanUp) {
		this.cleanUp = cleanUp;
		initialize(root, areaDir, testCaseDir);
	}
	
	/**
	 * The order matters. Signal sources are registered first, so activeLogicalSignalSourceIdSet is
	 * filled before calibration observations are filtered. Plan-point data must exist before
	 * interpolation reads it, and maps and rail points must exist before rails and surveys look
	 * them up by node. Null directories simply skip their pass.
	 */
	public void initialize(ModelNode root, LogicalAreaDirectory areaDir, TestCaseDirectory testCaseDir) {
		initSignalSources(root);
		// Registers the only scanning device, with id 0, which scanDevId refers to.
		ScanningDevice scanDev = new ScanningDevice(0, "00:00:00:00:00:00", "Cisco350", new DeviceIdentification("Cisco","350",""));
		super.allScanningDevices.add(scanDev);
		if (useInterpolation) {
			initPlanPointData(root);
		}
		collectMapsAndRailPoints(root);
		// Both survey groups are created before any survey, so each survey can be linked to one of
		// them right away.
		long trainSurveyGroupId = createSurveyGroup("EdbTrainData", samplePointUsage[0], samplePointUsage[1]);
		long testSurveyGroupId = createSurveyGroup("EdbTestData", testCaseUsage[0], testCaseUsage[1]);
		collectRailsAndData(root, trainSurveyGroupId);
		if (areaDir != null) {
			collectLogicalAreas(areaDir);
		}
		if (testCaseDir != null) {
			collectTestCases(testCaseDir, trainSurveyGroupId, testSurveyGroupId);
		}
	}
	
	/**
	 * Resolves every channel in the root's channel properties to a logical id, which also
	 * registers its source association and access-point properties. Channels marked selected
	 * become active.
	 */
	public void initSignalSources(ModelNode root) {
		Map chProps = root.getChannelProperties();
		Iterator iter = chProps.values().iterator();
		while (iter.hasNext()) {
			ChannelProperties ch = (ChannelProperties)iter.next();
			ChannelID chid = ch.getChannelID();
			long lssid = getLssid(chid);
			if (ch.getSelected()) {
				super.activeLogicalSignalSourceIdSet.add(lssid);
				// Also records the physical id, so getLssid activates later logical ids that share
				// it.
				if (pssidLookup.containsKey(lssid)) activePssids.add(pssidLookup.get(lssid));
			}
		}
	}
	
	/**
	 * Returns a logical signal-source id for a channel. If the channel's local id is already a key
	 * of pssidLookup, that id is returned as is. Otherwise the id is found through the (bsID,
	 * netID, channel) trio. For example, channels with local ids 7 and then 9 that share one trio
	 * both return 7, unless 9 is itself already a pssidLookup key.
	 */
	long getLssid(ChannelID chid) {
		if (pssidLookup.containsKey(chid.getLocalID())) {
			return chid.getLocalID();
		}
		ObjectTrio trio = new ObjectTrio(chid.getBsID(), chid.getNetID(), new Integer(chid.getChannel()));
		Long lssid = lssidLookup.get(trio);
		// First time this trio is seen: the local id becomes the logical id. Access-point
		// properties are always added, but the physical-id mapping and association only when the
		// generator gives a non-negative id.
		if (lssid == null) {
			lssid = new Long(chid.getLocalID());
			lssidLookup.put(trio, lssid);
			long pssid = sourceIDs.getSourceID(chid);
			if (pssid >= 0) {
				pssidLookup.put(lssid, pssid);
				if (activePssids.contains(pssid)) {
					super.activeLogicalSignalSourceIdSet.add(lssid);
				}
				super.allSignalSourceAssociations.add(new SignalSourceAssociation(lssid.longValue(), pssid));
			}
			super.allWlanApProperties.add(new WlanAccessPointProperties(lssid.longValue(), chid.getBsID(), chid.getNetID(), chid.getChannel()));
		}
		return lssid.longValue();
	}
	
	/**
	 * Returns -1 when the node has no map of its own.
	 */
	long getMapId(ModelNode modelNode) {
		com.sellenia.modelservice.Map m = (com.sellenia.modelservice.Map)maps.get(modelNode);
		return m != null ? m.getId() : -1;
	}

	/**
	 * Reads a file made of a 4-byte big-endian length followed by that many bytes. Any missing
	 * file or exception yields an empty array.
	 */
	public byte[] getMapImageBytes(long mapId) {
		try {
			File imgFile = imgFiles.get(mapId);
			if (imgFile == null || !imgFile.exists()) {
				return new byte[0];
			}
			DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(imgFile)));
			try {
			int count = in.readInt();
			byte[] data = new byte[count];
			in.readFully(data);
			return data;
			} finally {
			in.close();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			return new byte[0];
		}
	}
	
	/**
	 * Pre-order depth-first walk; each node that has a map gets the next map id and is registered
	 * under its node, its id and its name before its children are visited.
	 */
	void collectMapsAndRailPoints(ModelNode root) {
		if (root.hasMap()) {
			long id = nextMapId++;
			// Passes the reciprocal of the map scale as the Map's scale value, along with the
			// map's width and height.
			com.sellenia.modelservice.Map map = new com.sellenia.modelservice.Map(id, root.getName(), root.getAddress(), 1.0/root.getMap().getScale(), root.getMap().getWidth(), root.getMap().getHeight());
			maps.put(root, map);
			mapId2ModelNode.put(new Long(id), root);
			mapName2ModelNode.put(root.getName(), root);
			File imgFile = dbView == null ? null : dbView.getDataFile(root.getMap().getMapImageDataID());
			if (imgFile != null) {
				imgFiles.put(id, imgFile);
			}
			allMaps.add(map);
			// With rails, each plan point becomes a link point; without them the whole map gets
			// one rectangular zone.
			if (useRails) {
				collectRailPoints(root, map);
			}
			else {
				createOpenSpace(root, map);
			}
		}
		Iterator iter = root.getChildList().iterator();
		while (iter.hasNext()) {
			collectMapsAndRailPoints((ModelNode)iter.next());
		}
	}
	
	/**
	 * Skips plan points with a null or NaN position. Because they get no railPoints entry, arcs
	 * touching them produce no rail.
	 */
	void collectRailPoints(ModelNode modelNode, com.sellenia.modelservice.Map map) {
		Iterator ppIter = modelNode.getPlanPointList().iterator();
		while (ppIter.hasNext()) {
			PlanPoint pp = (PlanPoint)ppIter.next();
			Point pos = pp.getPoint();
			if (pos != null && !Double.isNaN(pos.getX()) && !Double.isNaN(pos.getY())) {
				long id = nextLinkPointId++;
				LinkPoint rp = new LinkPoint(id, map.getId(), pos.getX(), pos.getY());
				railPoints.put(pp, rp);
				allLinkPoints.add(rp);
			}
		}
	}

	/**
	 * Builds a rectangle zone from the plan points' bounding box, widened by 1/scale on every
	 * side. For example, points spanning x 10..50 and y 20..40 at scale 0.5 give a margin of 2 and
	 * corners (8,18), (52,18), (52,42), (8,42).
	 */
	void createOpenSpace(ModelNode modelNode, com.sellenia.modelservice.Map map) {
		ModifiableRectangle boundaries = new ModifiableRectangle();
		Iterator ppIter = modelNode.getPlanPointList().iterator();
		while (ppIter.hasNext()) {
			PlanPoint pp = (PlanPoint)ppIter.next();
			Point pos = pp.getPoint();
			boundaries.update(pos);
		}
		double margin = 1.0/modelNode.getMap().getScale();
		Rectangle boundariesRect = boundaries.getRectangle();
		double x1 = boundariesRect.getLowerLeftCorner().getX() - margin;
		double y1 = boundariesRect.getLowerLeftCorner().getY() - margin;
		double x2 = boundariesRect.getUpperRightCorner().getX() + margin;
		double y2 = boundariesRect.getUpperRightCorner().getY() + margin;
		com.sellenia.modelservice.Point[] polygon = new com.sellenia.modelservice.Point[]{
				new com.sellenia.modelservice.Point(x1,y1),
				new com.sellenia.modelservice.Point(x2,y1),
				new com.sellenia.modelservice.Point(x2,y2),
				new com.sellenia.modelservice.Point(x1,y2)
		};
		long zoneID = nextZoneId++;
		Zone zone = new Zone(zoneID, map.getId(), polygon);
		allZones.add(zone);
	}

	/**
	 * For every plan point on a mapped node, searches outward along each non-link arc for the
	 * nearest data point within maxDistance. It then blends the found calibration data into ppData
	 * by one of four rules, chosen by how many branches found data. Recurses into child nodes.
	 */
	void initPlanPointData(ModelNode root) {
		if (root.hasMap()) {
			double ppm = 1.0/root.getMap().getScale();
			double beta = kernel*ppm;
			double limit = maxDistance*ppm;
			double singleLimit = singleSPLimit*ppm;
			Iterator ppIter = root.getPlanPointList().iterator();
			while (ppIter.hasNext()) {
				PlanPoint pp1 = (PlanPoint)ppIter.next();
				if (pp1.getArcs().size() > 0) {
					// Calibration data found on one branch, together with its path distance from
					// the plan point.
					class NearData {
						CalibrationData calData;
						double distance;
						public NearData(CalibrationData calData, double distance) {
							this.calData = calData;
							this.distance = distance;
						}
					}
					ArrayList nearList = new ArrayList();
					Iterator iter = pp1.getArcs().iterator();
					arcLoop:
					while (iter.hasNext()) {
						Arc arc = (Arc)iter.next();
						if (arc.isLink()) {
							continue;
						}
						// Queue for a breadth-first search per starting arc; visited starts with
						// pp1, so the search never comes back through it.
						LinkedList todo = new LinkedList();
						Data nearestData = null;
						double shortest = 0.0;
						HashSet visited = new HashSet();
						PlanPoint pp2 = arc.getP1() == pp1 ? arc.getP2() : arc.getP1();
						visited.add(pp1);
						// One step of the search: the arc to inspect, the plan point it leads to,
						// and the distance already covered before this arc.
						class SearchEntry {
							Arc arc;
							PlanPoint nextPP;
							double distance;
							SearchEntry(Arc arc, PlanPoint nextPP, double distance) {
								this.arc = arc;
								this.nextPP = nextPP;
								this.distance = distance;
							}
						}
						todo.add(new SearchEntry(arc, pp2, 0.0));
						while (true) {
							if (todo.isEmpty()) {
								// The queue has run dry: the closest data point on this branch is
								// kept only if it lies within the limit.
								if (nearestData != null && shortest < limit) {
									CalibrationData cd = nearestData.getCombinedCalibrationData();
									if (shortest < 0.001) {
										// data right at the plan point: use only that and skip the remaining arcs
										nearList.clear();
										nearList.add(new NearData(cd, shortest));
										break arcLoop;
									}
									else {
										nearList.add(new NearData(cd, shortest));
									}
								}
								break;
							}
							SearchEntry e = (SearchEntry)todo.removeFirst();
							arc = e.arc;
							// When the arc carries data, the data point nearest the end the search
							// entered from is measured, and the search stops there. Entering
							// toward P2 means coming from P1, so the first data point and its
							// distance from P1 are used.
							if (arc.containsData()) {
								Data d;
								double pathLength;
								if (arc.getP2() == e.nextPP) {
									d = arc.findFirstData();
									Point dPos = d.getPositionOnArc();
									pathLength = e.distance + dPos.distance(arc.getP1().getPoint());
								}
								else {
									d = arc.findLastData();
									Point dPos = d.getPositionOnArc();
									pathLength = e.distance + dPos.distance(arc.getP2().getPoint());
								}
								// The queue is not ordered by distance, so the shortest path is
								// kept by comparing every hit instead of taking the first one.
								if (nearestData == null || pathLength < shortest) {
									nearestData = d;
									shortest = pathLength;
								}
								continue;
							}
							// Only unvisited points whose path length stays under the limit are
							// expanded further; link arcs are never followed.
							if (!visited.contains(e.nextPP)) {
								visited.add(e.nextPP);
								double pathLength = e.distance + arc.getLength();
								if (pathLength < limit) {
									Iterator arcIter = e.nextPP.arcIterator();
									while (arcIter.hasNext()) {
										Arc nextArc = (Arc)arcIter.next();
										if (nextArc.isLink()) {
											continue;
										}
										PlanPoint nextPP = nextArc.getP1() == e.nextPP ? nextArc.getP2() : nextArc.getP1();
										todo.addLast(new SearchEntry(nextArc, nextPP, pathLength));
									}
								}
							}
						}
					}
					if (nearList.isEmpty()) {
						// no data nearby, nothing to store
					}
					else if (nearList.size() == 1) {
						NearData near = (NearData)nearList.get(0);
						if (near.distance < singleLimit) {
							ppData.put(pp1, ((NearData)nearList.get(0)).calData);
						}
					}
					else if (nearList.size() == 2) {
						NearData near1 = (NearData)nearList.get(0);
						NearData near2 = (NearData)nearList.get(1);
						double distSum = near1.distance+near2.distance;
						if (distSum == 0.0) {
							if (near1.calData != null) {
								ppData.put(pp1, near1.calData);
							}
							else {
								ppData.put(pp1, near2.calData);
							}
						}
						else {
							double w1 = near2.distance/distSum;
							double w2 = near1.distance/distSum;
							CalibrationData cd = CalibrationData.combine(new CalibrationData[]{near1.calData, near2.calData}, new double[]{w1,w2});
							ppData.put(pp1, cd);
						}
					}
					else if (useKernelOnCrossings) {
						CalibrationData[] cdArr = new CalibrationData[nearList.size()];
						double[] wArr = new double[nearList.size()];
						for (int i = 0; i < nearList.size(); i++) {
							NearData nd = (NearData)nearList.get(i);
							cdArr[i] = nd.calData;
							double dist = nd.distance/beta;
							wArr[i] = Math.exp(-dist*dist);
						}
						CalibrationData combined = CalibrationData.combine(cdArr, wArr);
						if (combined != null) {
							ppData.put(pp1, combined);
						}
					}
					else {
						TreeSet<ChannelID> chidSet = new TreeSet<ChannelID>();
						for (int i = 0; i < nearList.size(); i++) {
							NearData nd = (NearData)nearList.get(i);
							for (int j = 0; j < nd.calData.entryCount(); j++) {
								chidSet.add(nd.calData.getChannelID(j));
							}
						}
						ArrayList chEntries = new ArrayList();
						Iterator<ChannelID> chIter = chidSet.iterator();
						while (chIter.hasNext()) {
							ChannelID chid = chIter.next();
							CompactHistogram strongest = null;
							CompactHistogram weakest = null;
							double strongDist = Double.NaN;
							double weakDist = Double.NaN;
							double naDist = Double.NaN;
							for (int i = 0; i < nearList.size(); i++) {
								NearData nd = (NearData)nearList.get(i);
								CompactHistogram h = nd.calData.getHistogram(chid);
								if (h == null || h.isEmpty()) {
									if (Double.isNaN(naDist) || nd.distance < naDist) {
										naDist = nd.distance;
									}
									continue;
								}
								if (strongest == null || h.getAverage() > strongest.getAverage()) {
									strongest = h;
									strongDist = nd.distance;
								}
								if (weakest == null || h.getAverage() < weakest.getAverage()) {
									weakest = h;
									weakDist = nd.distance;
								}
							}
							// If no neighbour has a non-empty histogram for the channel, both
							// distances stay NaN, the sum is NaN, and the test fails, so the
							// channel is left out.
							double distSum = weakDist + strongDist;
							if (distSum > 0.0) {
								double wStrong = weakDist/distSum;
								double wWeak = strongDist/distSum;
								CompactHistogram c = CompactHistogram.combine(new CompactHistogram[]{strongest,weakest}, new double[]{wStrong,wWeak});
								if (c != null && !c.isEmpty()) {
									chEntries.add(new CalibrationData.Entry(chid, c));
								}
							}
						}
						if (!chEntries.isEmpty()) {
							CalibrationData combined = new CalibrationData((CalibrationData.Entry[])chEntries.toArray(new CalibrationData.Entry[chEntries.size()]));
							ppData.put(pp1, combined);
						}
					}
				}
			}
		}
		Iterator iter = root.getChildList().iterator();
		while (iter.hasNext()) {
			initPlanPointData((ModelNode)iter.next());
		}
	}

	/**
	 * For each mapped node, goes through its arcs once. It adds a rail between the two link points
	 * of each arc, creates one training survey per data point, and optionally builds an
	 * interpolated survey sampled along the arc, then recurses into children.
	 */
	void collectRailsAndData(ModelNode root, long trainSurveyGroupId) {
		if (root.hasMap()) {
			com.sellenia.modelservice.Map map = (com.sellenia.modelservice.Map)maps.get(root);
			// A calibration sample at a relative position along the arc; sorting by railPos orders
			// entries from P1 to P2.
			class DataEntry implements Comparable {
				CalibrationData cd;
				double railPos;
				Point point;
				public DataEntry(CalibrationData cd, double railPos, Point point) {
					this.cd = cd;
					this.railPos = railPos;
					this.point = point;
				}
				public int compareTo(Object o) {
					return Double.compare(railPos, ((DataEntry)o).railPos);
				}
			}
			ArrayList<DataEntry> arcData = new ArrayList<DataEntry>();
			ArcIterator arcIter = new ArcIterator(root);
			while (arcIter.hasNext()) {
				Arc arc = (Arc)arcIter.next();
				if (useRails) {
					PlanPoint pp1 = arc.getP1();
					PlanPoint pp2 = arc.getP2();
					LinkPoint rp1 = (LinkPoint)railPoints.get(pp1);
					LinkPoint rp2 = (LinkPoint)railPoints.get(pp2);
					// Arcs with an endpoint that has no link point, or whose two ends map to the
					// same link point, produce no rail. With rails on, this also skips their
					// sample data.
					if (rp1 == null || rp2 == null || rp1 == rp2) {
						continue;
					}
					long id = nextRailId++;
					Rail railSeg = new Rail(id, rp1.getId(), rp2.getId());
					allRails.add(railSeg);
				}
				if (useSamplePoints) {
					Iterator dataIter = arc.dataIterator();
					while (dataIter.hasNext()) {
						Data data = (Data)dataIter.next();
						long surveyId = -1;
						// Data with recorded observations becomes a survey of real scans;
						// otherwise scans are made from its calibration data. A result of -1 (no
						// calibration data) gets no group link.
						if (data.getObservations() != null && !data.getObservations().isEmpty()) {
							surveyId = createCalibrationSurvey(map, data);
						}
						else {
							surveyId = createCalibrationSurveyBySampling(map, data);
						}
						if (surveyId >= 0) {
							SurveyGroupAssociation assoc = new SurveyGroupAssociation(surveyId, trainSurveyGroupId);
							allSurveyGroupAssociations.add(assoc);
						}
					}
				}
				// Interpolated survey: the arc is split into samples equal steps over 0..1, and a
				// blended scan is emitted at each of the samples+1 positions. For example, arcLen
				// 3.2 with sampleDistance 0.64 gives 5 samples, steps of 0.2, and positions 0,
				// 0.2, …, 1.0.
				if (useInterpolation) {
					long surveyId = nextSurveyId++;
					time += 60000;
					String surveyName = "RAIL@" + map.getId() + ":" + arc.getP1().getPoint().xyString() + "->" + arc.getP2().getPoint().xyString();
					long firstTime = time;
					double ppm = 1.0/root.getMap().getScale();
					double singleLimit = singleSPLimit*ppm;
					double arcLen = arc.getLength()/ppm;
					int samples = (int)(arcLen/sampleDistance);
					double sampleStep = 1.0/samples;
					arcData.clear();
					Iterator dataIter = arc.dataIterator();
					// Starts inverted so that the first data point narrows both bounds.
					double firstPos = 1.0;
					double lastPos = 0.0;
					while (dataIter.hasNext()) {
						Data data = (Data)dataIter.next();
						firstPos = Math.min(firstPos, data.getLocationOnArc());
						lastPos = Math.max(lastPos, data.getLocationOnArc());
						CalibrationData cd = data.getCombinedCalibrationData();
						arcData.add(new DataEntry(cd, data.getLocationOnArc(), data.getPositionOnArc()));
					}
					CalibrationData cdBegin = ppData.get(arc.getP1());
					CalibrationData cdEnd = ppData.get(arc.getP2());
					// Plan-point data at P1 is added at position 0 only when the earliest real
					// data lies more than one step from the start.
					if (firstPos > sampleStep && cdBegin != null) {
						arcData.add(new DataEntry(cdBegin, 0.0, arc.getP1().getPoint()));
					}
					if (lastPos < sampleStep && cdEnd != null) {
						arcData.add(new DataEntry(cdEnd, 1.0, arc.getP2().getPoint()));
					}
					Collections.sort(arcData);
					DataEntry prevData = null;
					int nextIndex = 0;
					// The survey id and the 60000 ms time step already taken stay used up even
					// when this arc is skipped.
					if (arcData.isEmpty()) {
						// nothing to interpolate on this arc, no survey is created
						continue;
					}
					DataEntry nextData = arcData.get(nextIndex++);
					for (int i = 0; i <= samples; i++) {
						double arcPos = i*sampleStep;
						// Moves the pointers so that prevData is the last entry before arcPos and
						// nextData is the first entry at or after it.
						while (nextData != null && nextData.railPos < arcPos) {
							prevData = nextData;
							nextData = nextIndex < arcData.size() ? arcData.get(nextIndex++) : null;
						}
						CalibrationData theData = null;
						// Before the first entry or after the last one, the nearest entry is used
						// only within singleSPLimit; otherwise this position gets no scan.
						if (prevData == null) {
							if (Math.abs(nextData.railPos - arcPos) < singleLimit) {
								theData = nextData.cd;
							}
						}
						else if (nextData == null) {
							if (Math.abs(prevData.railPos - arcPos) < singleLimit) {
								theData = prevData.cd;
							}
						}
						else {
							double gap = nextData.railPos - prevData.railPos;
							if (gap <= 0.0) {
								theData = nextData.cd;
							}
							else {
								// Linear blend between the two entries around the position. With
								// prev at 0.2, next at 0.6 and arcPos 0.5, wNext = 0.3/0.4 = 0.75,
								// so prev gets 0.25.
								double wNext = (arcPos - prevData.railPos)/gap;
								theData = CalibrationData.combine(new CalibrationData[]{prevData.cd, nextData.cd}, new double[]{1.0-wNext,wNext});
							}
						}
						if (theData != null) {
							Point pos = arc.getPoint(arcPos);
							allMapPositionMeasurements.add(new MapPositionMeasurement(surveyId, new Date(time), new MapPoint(map.getId(), pos.getX(), pos.getY())));
							createWlanMeasurements(theData, time, surveyId, new Location(null, pos));
						}
						// Time advances even for positions without data, so sample times stay
						// evenly spaced.
						time += 1000;
					}
					long lastTime = time;
					Survey survey = new Survey(surveyId, surveyName, new Date(firstTime), new Date(lastTime));
					allSurveys.add(survey);
					SurveyGroupAssociation assoc = new SurveyGroupAssociation(surveyId, trainSurveyGroupId);
					allSurveyGroupAssociations.add(assoc);
				}
			}
		}
		Iterator iter = root.getChildList().iterator();
		while (iter.hasNext()) {
			collectRailsAndData((ModelNode)iter.next(), trainSurveyGroupId);
		}
	}

	/**
	 * Turns every area in the directory tree into a context and a polygon region on the area's
	 * map. Each area is cast to PolygonLogicalArea, and an unmapped node gives map id -1.
	 */
	void collectLogicalAreas(LogicalAreaDirectory areaDir) {
		Iterator iter = areaDir.getAreas().iterator();
		while (iter.hasNext()) {
			PolygonLogicalArea area = (PolygonLogicalArea)iter.next();
			ModelNode modelNode = area.getModelNode();
			Polygon edbPolygon = area.getPolygon();
			// Copies all but the last point of the polygon's point list.
			com.sellenia.modelservice.Point[] points = new com.sellenia.modelservice.Point[edbPolygon.getPoints().size()-1];
			Iterator polyIter = edbPolygon.getPoints().iterator();
			for (int i = 0; i < points.length; i++) {
				Point p = (Point)polyIter.next();
				points[i] = new com.sellenia.modelservice.Point(p.getX(),p.getY());
			}
			long mapId = getMapId(modelNode);
			MapPolygon mapPolygon = new MapPolygon(mapId, points);
			long contextId = nextContextId++;
			Context context = new Context(contextId, area.getName());
			context2Area.put(contextId, area);
			MapPolygonRegion region = new MapPolygonRegion(contextId, mapPolygon);
			allMapPolygonRegions.add(region);
			allContexts.add(context);
		}
		iter = areaDir.getSubDirectories().iterator();
		while (iter.hasNext()) {
			collectLogicalAreas((LogicalAreaDirectory)iter.next());
		}
	}
	
	/**
	 * Makes one survey per test case, with position and signal measurements. A directory named
	 * "Calibration" (any case) counts as training data and is skipped unless useCalibrationSurveys
	 * is set. Subdirectories are always visited.
	 */
	void collectTestCases(TestCaseDirectory testCaseDir, long trainSurveyGroupId, long testSurveyGroupId) {
		boolean isTrainData = testCaseDir.getName().equalsIgnoreCase("Calibration");
		if (!isTrainData || useCalibrationSurveys) {
			Iterator iter = testCaseDir.testCaseIterator();
			while (iter.hasNext()) {
				TestCase testCase = (TestCase)iter.next();
				long firstTime = 0;
				long lastTime = 0;
				long prevTime = 0;
				long surveyId = nextSurveyId++;
				Route route = testCase.getRoute();
				List obsList = testCase.getObservations();
				Iterator posIter = route.iterator();
				while (posIter.hasNext()) {
					TimedLocation loc = (TimedLocation)posIter.next();
					// Drops route points whose time does not move past the last kept one; prevTime
					// 0 means none has been kept yet.
					if (prevTime > 0 && loc.getTime() <= prevTime) {
						continue;
					}
					long t = loc.getTime();
					// A firstTime of 0 means unset, so the first timestamp seen becomes the start.
					if (firstTime == 0 || t < firstTime) {
						firstTime = t;
					}
					prevTime = t;
					lastTime = Math.max(lastTime, t);
					long mapId = getMapId(loc.getModelNode());
					MapPoint mapPoint = new MapPoint(mapId, loc.getX(), loc.getY());
					MapPositionMeasurement m = new MapPositionMeasurement(surveyId, new Date(loc.getTime()), mapPoint);
					allMapPositionMeasurements.add(m);
				}
				Iterator obsIter = obsList.iterator();
				while (obsIter.hasNext()) {
					Observation obs = (Observation)obsIter.next();
					long t = obs.getTimestamp();
					if (firstTime == 0 || t < firstTime) {
						firstTime = t;
					}
					lastTime = Math.max(lastTime, t);
					// The position at each observation's time is taken from the route; passing
					// false keeps every access point, whether selected or not.
					Location loc = route.getLocation(obs.getTimestamp());
					createWlanMeasurements(obs, surveyId, loc, false);
				}
				Survey survey = new Survey(surveyId, testCase.getName(), new Date(firstTime), new Date(lastTime));
				allSurveys.add(survey);
				SurveyGroupAssociation assoc = new SurveyGroupAssociation(surveyId, isTrainData ? trainSurveyGroupId : testSurveyGroupId);
				allSurveyGroupAssociations.add(assoc);
			}
		}
		Iterator iter = testCaseDir.testCaseDirectoryIterator();
		while (iter.hasNext()) {
			TestCaseDirectory dir = (TestCaseDirectory)iter.next();
			collectTestCases(dir, trainSurveyGroupId, testSurveyGroupId);
		}
	}
	
	/**
	 * Builds a survey from a data point's real observations. There is one scanning per
	 * observation, plus two position measurements at the first and last timestamps. Sorting
	 * reorders the data point's own observation list.
	 */
	long createCalibrationSurvey(com.sellenia.modelservice.Map map, Data data) {
		long surveyId = nextSurveyId++;
		Point pos = data.getPositionOnArc();
		String surveyName = "SP@" + map.getId() + ":" + data.getPosition().xyString();
		long firstTime = 0;
		long lastTime = 0;
		Collections.sort(data.getObservations());
		Iterator obsIter = data.getObservations().iterator();
		while (obsIter.hasNext()) {
			Observation obs = (Observation)obsIter.next();
			long t = obs.getTimestamp();
			if (firstTime == 0 || t < firstTime) {
				firstTime = t;
			}
			if (lastTime == 0 || t > lastTime) {
				lastTime = t;
			}
			createWlanMeasurements(obs, surveyId, new Location(null, data.getPosition()), true);
		}
		allMapPositionMeasurements.add(new MapPositionMeasurement(surveyId, new Date(firstTime), new MapPoint(map.getId(), pos.getX(), pos.getY())));
		// Keeps the survey span positive: a single observation at 5000 ms gives an end of 5001 ms.
		if (lastTime <= firstTime) {
			lastTime = firstTime+1;
		}
		allMapPositionMeasurements.add(new MapPositionMeasurement(surveyId, new Date(lastTime), new MapPoint(map.getId(), pos.getX(), pos.getY())));
		Survey survey = new Survey(surveyId, surveyName, new Date(firstTime), new Date(lastTime));
		allSurveys.add(survey);
		return surveyId;
	}
	
	/**
	 * Builds a survey from a data point's calibration data, one made-up scan per entry spaced 1000
	 * ms apart on the shared clock. Three entries starting at T scan at T, T+1000 and T+2000, and
	 * the survey ends at T+3000. Returns -1 without using an id when there is no calibration data.
	 */
	long createCalibrationSurveyBySampling(com.sellenia.modelservice.Map map, Data data) {
		if (data.getCalibrationDataNumber() == 0) {
			return -1;
		}
		long surveyId = nextSurveyId++;
		Point pos = data.getPositionOnArc();
		String surveyName = "SP@" + map.getId() + ":" + data.getPosition().xyString();
		long firstTime = time;
		Iterator calIter = data.calibrationDataIterator();
		while (calIter.hasNext()) {
			createWlanMeasurements((CalibrationData)calIter.next(), time, surveyId, new Location(null, data.getPosition()));
			time += 1000;
		}
		allMapPositionMeasurements.add(new MapPositionMeasurement(surveyId, new Date(firstTime), new MapPoint(map.getId(), pos.getX(), pos.getY())));
		allMapPositionMeasurements.add(new MapPositionMeasurement(surveyId, new Date(time), new MapPoint(map.getId(), pos.getX(), pos.getY())));
		Survey survey = new Survey(surveyId, surveyName, new Date(firstTime), new Date(time));
		allSurveys.add(survey);
		return surveyId;
	}
	
	/**
	 * One debug print stream per base-station id, each named from the running count of streams.
	 */
	HashMap<String,PrintStream> sigOuts = new HashMap<String,PrintStream>();
	PrintStream getSigOut(ChannelID chid) {
		PrintStream out = sigOuts.get(chid.getBsID());
		if (out == null) {
			out = Debug.getPrintStream("q" + sigOuts.size() + "edb.txt");
			sigOuts.put(chid.getBsID(), out);
		}
		return out;
	}
	
	/**
	 * Records one scanning for the observation and one signal-strength measurement per channel.
	 */
	void createWlanMeasurements(Observation obs, long surveyId, Location loc, boolean ignoreUnusedAps) {
		Date obsTime = new Date(obs.getTimestamp());
		long scanningId = nextScanningId++;
		Scanning scanning = new Scanning(scanningId, surveyId, scanDevId, obs.getTimestamp(), obs.getTimestamp(), -1, -1);
		allScannings.add(scanning);
		for (int i = 0; i < obs.getChannelCount(); i++) {
			Signal sig = obs.getSignal(i);
			ChannelID chid = sig.getChannel();
			SignalData sigData = sig.getSignalData();
			// The lookup runs before the filter, so even skipped channels are registered as signal
			// sources.
			long lssid = getLssid(chid);
			// Channels are dropped only when both flags are set and the channel is inactive; test
			// cases pass false and keep all of them.
			if (useOnlySelectedAccessPoints && ignoreUnusedAps && !activeLogicalSignalSourceIdSet.contains(lssid)) {
				continue;
			}
			SignalStrengthMeasurement ssm = new SignalStrengthMeasurement(surveyId, obsTime, scanningId, lssid, sigData.getStrength(), chid.getChannel());
			allSignalStrengthMeasurements.add(ssm);
		}
	}
	
	/**
	 * Builds one scanning from calibration data, with one measurement per non-empty histogram.
	 */
	void createWlanMeasurements(CalibrationData calData, long time, long surveyId, Location loc) {
		Date obsTime = new Date(time);
		long scanningId = nextScanningId++;
		Scanning scanning = new Scanning(scanningId, surveyId, scanDevId, time, time, -1, -1);
		allScannings.add(scanning);
		for (int i = 0; i < calData.entryCount(); i++) {
			ChannelID chid = calData.getChannelID(i);
			CompactHistogram h = calData.getHistogram(i);
			if (h != null && !h.isEmpty()) {
				double rssi;
				// In random mode, an entry is dropped when a uniform draw exceeds getPercentage();
				// otherwise a random percentile is used. All other entries use the histogram
				// average.
				if (randomSamples && random.nextDouble() < randomSampleProb) {
					if (random.nextDouble() > h.getPercentage()) {
						continue;
					}
					rssi = h.getPercentile(random.nextDouble());
				}
				else {
					rssi = h.getAverage();
				}
				long lssid = getLssid(chid);
				SignalStrengthMeasurement ssm = new SignalStrengthMeasurement(surveyId, obsTime, scanningId, lssid, rssi, chid.getChannel());
				allSignalStrengthMeasurements.add(ssm);
			}
		}
	}

	/**
	 * Returns null once cleanUp has cleared the table.
	 */
	public ModelNode getModelNode(long mapId) {
		return mapId2ModelNode.get(mapId);
	}

	public ModelNode getModelNode(String mapName) {
		return mapName2ModelNode.get(mapName);
	}

	/**
	 * Fixed value that does not depend on the loaded data, like the next two getters.
	 */
	public double getAreaAccuracy() {
		return 0.8;
	}

	public double getAveragePositioningError() {
		return 5.0;
	}

	public double getMapAccuracy() {
		return 0.95;
	}

	/**
	 * Returns null for unknown ids, and for every id after cleanUp.
	 */
	public LogicalArea getLogicalArea(long contextID) {
		return context2Area.get(contextID);
	}

	/**
	 * Returns null when the location's node has no map, or after cleanUp has cleared maps.
	 */
	public MapPoint getMapPoint(Location realPos) {
		com.sellenia.modelservice.Map map = (com.sellenia.modelservice.Map)maps.get(realPos.getModelNode());
		if (map != null) {
			return new MapPoint(map.getId(), realPos.getX(), realPos.getY());
		}
		else {
			return null;
		}
	}
	
}
