package com.sellenia.plugins.context;

import com.sellenia.data.ChannelID;
import com.sellenia.encoded.GPSObservation;
import com.sellenia.knowledgebase.AssignmentChain;
import com.sellenia.knowledgebase.AssignmentChainOperation;
import com.sellenia.knowledgebase.KnowledgeBase;
import com.sellenia.knowledgebase.KnowledgeBaseDocument;
import com.sellenia.knowledgebase.KnowledgeBaseView;
import com.sellenia.knowledgebase.Tuple;
import com.sellenia.knowledgebase.TupleOperation;
import com.sellenia.knowledgebase.Value;
import com.sellenia.knowledgebase.Variable;
import com.sellenia.knowledgebase.grouping.ValueGroup;
import com.sellenia.knowledgebase.grouping.ValueGrouping;
import com.sellenia.knowledgebase.imp.KnowledgeBaseImp;
import com.sellenia.knowledgebase.transaction.GetUnique;
import com.sellenia.knowledgebase.transaction.KnowledgeBaseTransaction;
import com.sellenia.knowledgebase.transaction.UniqueValueCreated;
import com.sellenia.knowledgebase.util.FactBuilder;
import com.sellenia.knowledgebase.util.TupleComparator;
import com.sellenia.knowledgebase.value.BooleanValue;
import com.sellenia.knowledgebase.value.ColorValue;
import com.sellenia.knowledgebase.value.FactDomainImp;
import com.sellenia.knowledgebase.value.Image;
import com.sellenia.knowledgebase.value.ImageValue;
import com.sellenia.knowledgebase.value.IntValue;
import com.sellenia.knowledgebase.value.LongValue;
import com.sellenia.knowledgebase.value.ObjectValue;
import com.sellenia.knowledgebase.value.Position;
import com.sellenia.knowledgebase.value.PositionValue;
import com.sellenia.knowledgebase.value.StringValue;
import com.sellenia.knowledgebase.value.UniqueValue;
import com.sellenia.knowledgebase.value.UnknownValue;
import com.sellenia.knowledgebase.view.JointKnowledgeBaseView;
import com.sellenia.plugins.context.operation.AddAccessPointToGroup;
import com.sellenia.plugins.context.operation.SetDefaultAccessPointProperties;
import com.sellenia.plugins.survey.RecordModeChanged;
import com.sellenia.plugins.survey.SurveyRecordingModes;
import com.sellenia.util.graphics.ColorUtils;

import java.awt.Color;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.ObjectUtils;

/**
 * Utilities for the SiteSurvey knowledge base
 * 
 */
public class SiteSurveyUtils {

	private static StringValue WLAN = new StringValue("WLAN");
	private static StringValue GPS = new StringValue("GPS");
	private static StringValue wgs84name = new StringValue("WGS84");
	private static StringValue localHostName = new StringValue("LOCALHOST");

	/**
	 * Each of these variables gets the standard set of groups in createGroupings.
	 */
	private final static Variable[] GROUPED_VARIABLES = {
		SelleniaVariables.place,
		SelleniaVariables.AP,
		SelleniaVariables.survey};

	/**
	 * Create a new map. If a map image is specified it also creates a 
	 * coordinate system.
	 * 
	 * @param kb
	 * @param name
	 * @param img Can be <code>null</code>.
	 * @param group Which ValueGroup to include the new place to. Can be <code>null</code>.
	 * @return Returns the UniqueValue of the new place.
	 */
	public static UniqueValue createNewMap(KnowledgeBaseDocument kb, String name, Image img, ValueGroup group) {
		UniqueValue place = kb.createUniqueValue(true);
		// Setting the place to itself is what marks this unique as a place. getObjectType and
		// place views rely on it.
		kb.setProperty(place, SelleniaVariables.place, place);
		kb.setProperty(place, SelleniaVariables.name, new StringValue(name));

		if (img != null) {
			ImageValue imgValue = new ImageValue(img);
			UniqueValue coordSys = kb.createUniqueValue(true);
			kb.setProperty(place, SelleniaVariables.coordSys, coordSys);
			kb.setProperty(place, SelleniaVariables.mapImage, imgValue);
		}

		if (group == null) {
			ValueGrouping grouping = kb.getGrouping(SelleniaVariables.place.toString());
			// The name must match the default group that createGrouping creates. Without a default
			// group, the place is left ungrouped.
			group = grouping.findGroup("##EKAHAU##default");
		}
		if (group != null)
			group.include(place);

		return place;
	}

	/**
	 * Find a device that has the given MAC. 
	 * 
	 * @param kb
	 * @param mac
	 * @return Either an existing or a newly-created device.
	 */
	public static UniqueValue getDevice(KnowledgeBaseDocument kb, String mac) {
		UniqueValue unique = kb.getUnique(
			SelleniaVariables.MAC,
			new StringValue(mac),
			SelleniaVariables.device,
			true);
		return unique;
	}

	public static UniqueValue findAccessPoint(KnowledgeBaseDocument kb, ChannelID chid) {
		String MAC = chid.getBsID();

		KnowledgeBaseTransaction transaction = kb.createTransaction();
		// The AP is found by its MAC and created if absent. The transaction is waited on so that
		// getData and the creation event are available below.
		GetUnique operation =
			new GetUnique(SelleniaVariables.MAC, new StringValue(MAC), null, SelleniaVariables.AP, true);
		transaction.addOperation(operation);
		transaction.requestCommit();
		transaction.waitUntilReady();
		UniqueValue apUnique = (UniqueValue) transaction.getData();
		// The defaults are written only for a newly created AP, so values already stored for a
		// known AP are not overwritten. The band is added only when the channel reports one.
		if (transaction.hasThisEventOccured(UniqueValueCreated.class)) {
			// New AP
			AssignmentChain chain = null;
			chain = new AssignmentChain(SelleniaVariables.channel, new IntValue(chid.getChannel()), chain);
			chain = new AssignmentChain(SelleniaVariables.ESSID, new StringValue(chid.getNetID()), chain);
			chain = new AssignmentChain(SelleniaVariables.technology, WLAN, chain);
			if (chid.getBand() != null)
				chain = new AssignmentChain(SelleniaVariables.band, new StringValue(chid.getBand()), chain);
			kb.setProperties(apUnique, chain);

			transaction.addOperation(new SetDefaultAccessPointProperties(apUnique));
		}

		return apUnique;
	}

	/**
	 * Schedules adding an access point to its group.
	 */
	public static void addAccessPointToGroup(KnowledgeBaseDocument kbDoc, UniqueValue ap) {
		kbDoc.schedule(new AddAccessPointToGroup(ap));
	}

	/**
	 * @param kb
	 * @return Returns the UniqueValue representing the WGS84 coordinate
	 *         system, creating it if needed, or null if kb is null.
	 */
	public static UniqueValue getWGS84CoordinateSystem(KnowledgeBaseDocument kb) {
		if (kb == null)
			return null; // No knowledge base
		AssignmentChain chain = null;
		chain = new AssignmentChain(SelleniaVariables.name, wgs84name, chain);
		UniqueValue unique = kb.getUnique(SelleniaVariables.name, wgs84name, SelleniaVariables.coordSys, true);
		// This lets the WGS84 coordinate system also act as a place. It is written only when
		// missing, so repeated calls do not rewrite it.
		if (kb.getProperty(unique, SelleniaVariables.place) == null)
			kb.setProperty(unique, SelleniaVariables.place, unique);
		return unique;
	}

	/**
	 * @return Returns the UniqueValue of the local device. Won't return null
	 */
	public static UniqueValue getLocalDevice(KnowledgeBaseDocument kb) {
		return kb.getUnique(SelleniaVariables.name, localHostName, true);
	}

	public static void setLocalDeviceGPSPosition(KnowledgeBaseDocument kb, GPSObservation gpsPos) {
		UniqueValue device = getLocalDevice(kb);
		// The GPS position is always stored in WGS84, and the update time records when it was set.
		kb.setProperty(device, SelleniaVariables.coordSys, getWGS84CoordinateSystem(kb));
		kb.setProperty(
			device,
			SelleniaVariables.position,
			new PositionValue(new Position(gpsPos.getLongitude(), gpsPos.getLatitude())));
		kb.setProperty(
			device,
			SelleniaVariables.lastUpdateTime,
			new LongValue(System.currentTimeMillis()));
	}

	public static Position getLocalDeviceGPSPosition(KnowledgeBaseDocument kb) {
		UniqueValue device = getLocalDevice(kb);
		PositionValue posVal = (PositionValue) kb.getProperty(device, SelleniaVariables.position);
		// Null is returned when no position has been stored yet.
		return (posVal != null) ? posVal.getPosition() : null;

	}

	/**
	 * 
	 * @param kb
	 * @param coordSys1
	 * @param coordSys2
	 * @return Returns a view of the reference points that have a position in
	 *         both coordinate systems.
	 */
	public static KnowledgeBaseView getReferencePoints(
		KnowledgeBaseDocument kb,
		UniqueValue coordSys1,
		UniqueValue coordSys2) {
		KnowledgeBaseView posView1 =
			kb.createView(
				new FactDomainImp(SelleniaVariables.coordSys, coordSys1),
				new Variable[] { SelleniaVariables.place, SelleniaVariables.position },
				null);
		KnowledgeBaseView posView2 =
			kb.createView(
				new FactDomainImp(SelleniaVariables.coordSys, coordSys2),
				new Variable[] { SelleniaVariables.place, SelleniaVariables.position },
				null);
		// Both position views are joined on their first column, the place, so only places that
		// have a position in both coordinate systems remain.
		KnowledgeBaseView candidateView =
			new JointKnowledgeBaseView(
				posView1,
				posView2,
				new Variable[] { SelleniaVariables.place },
				null,
				new TupleComparator(0));

		KnowledgeBaseView refPointView =
			kb.createPropertiesView(
				null,
				new Variable[] {
					SelleniaVariables.place,
					SelleniaVariables.refPoint,
					SelleniaVariables.name },
				new boolean[] { true, true, false },
				null);

		// The second join keeps only those places that are also reference points, and adds their
		// names.
		KnowledgeBaseView finalView =
			new JointKnowledgeBaseView(
				candidateView,
				refPointView,
				new Variable[] { SelleniaVariables.place },
				null,
				new TupleComparator(0));

		return finalView;
	}

	/**
	 * Adds a reference point with one position in each coordinate system.
	 * 
	 * @param kb
	 * @param coordSys1
	 * @param pos1
	 * @param coordSys2
	 * @param pos2
	 * @param name Can be <code>null</code> in which case name will not be set
	 * @return Returns the UniqueValue of the new reference point.
	 */
	public static UniqueValue addReferencePoint(
		KnowledgeBase kb,
		UniqueValue coordSys1,
		Position pos1,
		UniqueValue coordSys2,
		Position pos2,
		String name) {
		UniqueValue refPoint = kb.createUniqueValue(true);
		// Both refPoint and place point to the unique itself, so the point appears both in
		// reference point views and in place views.
		kb.setProperty(refPoint, SelleniaVariables.refPoint, refPoint);
		kb.setProperty(refPoint, SelleniaVariables.place, refPoint);
		if (name != null)
			kb.setProperty(refPoint, SelleniaVariables.name, new StringValue(name));

		FactBuilder builder = new FactBuilder();
		builder.setAntecedent(SelleniaVariables.coordSys, coordSys1);
		builder.setAntecedent(SelleniaVariables.place, refPoint);
		builder.setConsequent(SelleniaVariables.position, new PositionValue(pos1));
		kb.add(builder.createFact());

		// The builder still holds the place antecedent from the first fact, so only the coordinate
		// system and the position change.
		builder.setAntecedent(SelleniaVariables.coordSys, coordSys2);
		builder.setConsequent(SelleniaVariables.position, new PositionValue(pos2));
		kb.add(builder.createFact());

		return refPoint;
	}

	/**
	 * Removes a reference point from a knowledge base
	 */
	public static void removeReferencePoint(KnowledgeBaseDocument kb, UniqueValue refPoint) {
		// The position facts keyed by this place are removed first, then the point's own
		// properties.
		kb.remove(new AssignmentChain(SelleniaVariables.place, refPoint));
		kb.removeProperties(refPoint);
	}

	/**
	 * Gets the Sellenia Client object based on the given ECID and some
	 * properties.
	 * 
	 * @param kb
	 * @param ecid
	 * @param properties A Properties object that has stuff like
	 *            "NETWORK.IP-ADDRESS", "OS_NAME" and "OS_VERSION" in it.
	 * @return Returns an existing or a new UniqueValue that is an EC
	 */
	public static UniqueValue getSelleniaClient(
		KnowledgeBaseDocument kb,
		Object ecid,
		Properties properties) {
		ObjectValue ecidVal = new ObjectValue(ecid);

		GetUnique oper =
			new GetUnique(SelleniaVariables.ECID, ecidVal, null, SelleniaVariables.EC, true);
		KnowledgeBaseTransaction transaction = kb.createTransaction();
		transaction.addOperation(oper);
		transaction.requestCommit();
		transaction.waitUntilReady();
		UniqueValue ec = (UniqueValue) transaction.getData();

		String ipAddress, clientOsName, clientOsVersion, clientVersion;
		ipAddress = properties.getProperty("NETWORK.IP-ADDRESS");
		clientOsName = properties.getProperty("OS_NAME");
		clientOsVersion = properties.getProperty("OS_VERSION");
		clientVersion = properties.getProperty("CLIENT_VERSION");

		AssignmentChain chain = null;
		// Only the properties that are present are written. A missing key leaves any value already
		// stored on the client unchanged.
		if (ipAddress != null)
			chain = new AssignmentChain(SelleniaVariables.IPaddr, new StringValue(ipAddress), chain);
		if (clientOsName != null)
			chain = new AssignmentChain(SelleniaVariables.OS, new StringValue(clientOsName), chain);
		if (clientOsVersion != null)
			chain =
				new AssignmentChain(SelleniaVariables.OSVersion, new StringValue(clientOsVersion), chain);
		if (clientVersion != null)
			chain =
				new AssignmentChain(SelleniaVariables.Version, new StringValue(clientVersion), chain);
		kb.setProperties(ec, chain);

		return ec;
	}

	// Finds the device of the given client that has the given internal name
	public static UniqueValue getDevice(KnowledgeBase kb, UniqueValue ec, String internalDeviceName) {
		AssignmentChain chain = null;
		chain = new AssignmentChain(SelleniaVariables.EC, ec, chain);
		chain = new AssignmentChain(SelleniaVariables.name, new StringValue(internalDeviceName), chain);

		// Null is returned when the client has no device with that name.
		return kb.findUnique(chain);
	}

	/**
	 * @param kb
	 * @return Returns the Sellenia Client with the given ECID, or null if none
	 *         is found.
	 */
	public static UniqueValue getSelleniaClient(KnowledgeBase kb, Object ecID) {
		ObjectValue ecidVal = new ObjectValue(ecID);
		return kb.findUnique(SelleniaVariables.ECID, ecidVal);
	}

	public static UniqueValue getWLANDevice(
		KnowledgeBaseDocument kb,
		UniqueValue ec,
		Properties properties) {
		String mac = properties.getProperty("NETWORK.MAC");

		StringValue macVal = new StringValue(mac);

		// A WLAN device is identified by its MAC together with the WLAN technology, so a device of
		// another technology with the same MAC is kept separate.
		AssignmentChain constraints = new AssignmentChain(SelleniaVariables.MAC, macVal);
		constraints = new AssignmentChain(SelleniaVariables.technology, WLAN, constraints);
		GetUnique oper = new GetUnique(constraints, null, SelleniaVariables.device, true);

		KnowledgeBaseTransaction transaction = kb.createTransaction();
		transaction.addOperation(oper);
		transaction.requestCommit();
		transaction.waitUntilReady();
		UniqueValue device = (UniqueValue) transaction.getData();

		String internalDeviceName = properties.getProperty("ECLIENT.COMMON_INTERNALNAME");
		// Without an internal name, the MAC is used as the device name.
		if (internalDeviceName == null)
			internalDeviceName = (String) properties.get("NETWORK.MAC");

		String wlanCardInfo = properties.getProperty("ECLIENT.WLAN_CARDINFO");
		String wlanTechnology = properties.getProperty("ECLIENT.WLAN_TECHNOLOGY");
		String wlanVendor = properties.getProperty("ECLIENT.WLAN_VENDOR");
		String wlanModel = properties.getProperty("ECLIENT.WLAN_MODEL");
		// The parts are joined without separators and null parts are skipped. If all three are
		// missing, the result is the empty string.
		Value cardNotes = new StringValue(catenate(new String[] { wlanVendor, wlanModel, wlanCardInfo }));

		Value capabilityFlags = new UnknownValue();
		// Integer.parseInt throws NumberFormatException when the property is not a decimal
		// integer. When the property is absent, the capabilities stay unknown.
		if (wlanTechnology != null)
			capabilityFlags = new IntValue(Integer.parseInt(wlanTechnology));

		AssignmentChain chain = null;
		chain = new AssignmentChain(SelleniaVariables.EC, ec, chain);
		chain = new AssignmentChain(SelleniaVariables.name, new StringValue(internalDeviceName), chain);
		chain = new AssignmentChain(SelleniaVariables.description, cardNotes, chain);
		chain = new AssignmentChain(SelleniaVariables.capabilities, capabilityFlags, chain);
		chain = new AssignmentChain(SelleniaVariables.band, capabilityFlags, chain);
		kb.setProperties(device, chain);

		return device;
	}

	public static UniqueValue getGPSDevice(
		KnowledgeBaseDocument kb,
		UniqueValue ec,
		Properties properties) {
		String internalDeviceName = properties.getProperty("ECLIENT.COMMON_INTERNALNAME");

		AssignmentChain chain = null;
		chain = new AssignmentChain(SelleniaVariables.EC, ec, chain);
		chain = new AssignmentChain(SelleniaVariables.name, new StringValue(internalDeviceName), chain);
		chain = new AssignmentChain(SelleniaVariables.technology, GPS, chain);

		GetUnique oper = new GetUnique(chain, null, SelleniaVariables.device, true);

		KnowledgeBaseTransaction transaction = kb.createTransaction();
		transaction.addOperation(oper);
		transaction.requestCommit();
		transaction.waitUntilReady();
		UniqueValue gpsDevice = (UniqueValue) transaction.getData();

		// Only a newly created GPS device gets these placeholder descriptive values.
		if (transaction.hasThisEventOccured(UniqueValueCreated.class)) {
			// New GPS device

			chain = null;
			chain =
				new AssignmentChain(
					SelleniaVariables.description,
					new StringValue("GPS Device in COM-port"),
					chain);
			chain = new AssignmentChain(SelleniaVariables.band, new StringValue("gps"), chain);
			chain = new AssignmentChain(SelleniaVariables.latitude, new StringValue(""), chain);
			chain = new AssignmentChain(SelleniaVariables.longitude, new StringValue(""), chain);
			chain = new AssignmentChain(SelleniaVariables.areaName, new StringValue(""), chain);
			kb.setProperties(gpsDevice, chain);

		} else
			// GPS device already existed
			kb.setProperty(gpsDevice, SelleniaVariables.EC, ec);

		return gpsDevice;
	}

	/**
	 * Find a WLAN measurement flow of the given device and given parameters. If
	 * it doesn't exist, create one.
	 * 
	 * @param kb
	 * @param device
	 * @param flowParams Can be <code>null</code>.
	 * @return Returns the existing or newly-created flow.
	 */
	public synchronized static UniqueValue getWLANFlow(
		KnowledgeBaseDocument kb,
		UniqueValue device,
		AssignmentChain flowParams) {
		AssignmentChain chain = null;
		chain = new AssignmentChain(SelleniaVariables.device, device, chain);
		// A null value matches any flow, so an existing flow of this device is reused whatever its
		// id.
		chain = new AssignmentChain(SelleniaVariables.flow, null, chain);

		KnowledgeBaseTransaction transaction = kb.createTransaction();
		GetUnique operation = new GetUnique(chain, SelleniaVariables.flow, true);
		transaction.addOperation(operation);
		transaction.requestCommit();
		transaction.waitUntilReady();

		UniqueValue wlanFlow = (UniqueValue) transaction.getData();
		if (transaction.hasThisEventOccured(UniqueValueCreated.class)) {
			// Flow doesn't exist, it must be created

			AssignmentChain chain2 = null;
			// The event and time fields start out unknown until the first measurement arrives.
			chain2 = new AssignmentChain(SelleniaVariables.event, new UnknownValue(1), chain2);
			chain2 = new AssignmentChain(SelleniaVariables.lastUpdateTime, new UnknownValue(1), chain2);
			chain2 = new AssignmentChain(SelleniaVariables.lastEventTime, new UnknownValue(1), chain2);
			chain2 = new AssignmentChain(SelleniaVariables.active, new BooleanValue(true), chain2);
			// The caller's parameters are appended to the default properties.
			if (flowParams != null)
				chain2 = chain2.add(flowParams);

			kb.setProperties(wlanFlow, chain2);
		}
		return wlanFlow;
	}

	public synchronized static UniqueValue getGPSFlow(
		KnowledgeBaseDocument kb,
		UniqueValue device,
		int interval) {

		AssignmentChain chain = null;
		chain = new AssignmentChain(SelleniaVariables.device, device, chain);
		// The interval is part of the lookup key, so each interval gets its own flow for the same
		// device.
		chain = new AssignmentChain(SelleniaVariables.interval, new IntValue(interval), chain);

		KnowledgeBaseTransaction transaction = kb.createTransaction();
		GetUnique operation = new GetUnique(chain, SelleniaVariables.flow, true);
		transaction.addOperation(operation);
		transaction.requestCommit();
		transaction.waitUntilReady();

		UniqueValue gpsFlow = (UniqueValue) transaction.getData();
		if (transaction.hasThisEventOccured(UniqueValueCreated.class)) {
			// Flow doesn't exist, it must be created

			AssignmentChain chain2 = null;
			chain2 = new AssignmentChain(SelleniaVariables.event, new UnknownValue(1), chain2);
			chain2 = new AssignmentChain(SelleniaVariables.lastUpdateTime, new UnknownValue(1), chain2);
			chain2 = new AssignmentChain(SelleniaVariables.lastEventTime, new UnknownValue(1), chain2);
			chain2 = new AssignmentChain(SelleniaVariables.active, new BooleanValue(true), chain2);

			kb.setProperties(gpsFlow, chain2);
		}
		return gpsFlow;
	}

	public static int deleteFlows(KnowledgeBaseDocument kb, UniqueValue device) {
		int count = 0;
		new LinkedList();
		AssignmentChain chain = new AssignmentChain(SelleniaVariables.device, device);
		chain = new AssignmentChain(SelleniaVariables.flow, null, chain);

		UniqueValue flow = kb.findUnique(chain);
		// The lookup is repeated after each removal until no flow of the device is left. The count
		// is the number of flows removed.
		while (flow != null) {
			kb.removeProperties(flow);
			flow = kb.findUnique(chain);
			count++;
		}

		return count;
	}

	public static KnowledgeBase createNewKnowledgeBase() {
		KnowledgeBaseImp kb = new KnowledgeBaseImp();
		createGroupings(kb);
		createProject(kb);

		// The survey, coordSys, device and AP variables are indexed.
		kb.addIndexedVariable(SelleniaVariables.survey);
		kb.addIndexedVariable(SelleniaVariables.coordSys);
		kb.addIndexedVariable(SelleniaVariables.device);
		kb.addIndexedVariable(SelleniaVariables.AP);

		return kb;
	}

	private static void createProject(KnowledgeBase kb) {
		UniqueValue project = kb.createUniqueValue(true);
		kb.setProperty(project, SelleniaVariables.project, project);
		kb.setProperty(project, SelleniaVariables.name, new StringValue("New Project"));
		// The device and survey properties start unknown.
		kb.setProperty(project, SelleniaVariables.device, new UnknownValue(1));
		kb.setProperty(project, SelleniaVariables.survey, new UnknownValue(1));
	}

	/**
	 * @return Returns the UniqueValue of any of the projects in the KB
	 */
	public static UniqueValue findAnyProject(KnowledgeBase kb) {
		// A null value matches any project. With several projects, any one of them may be
		// returned.
		return kb.findUnique(SelleniaVariables.project, null);
	}

	public static void createGroupings(KnowledgeBase kb) {
		for (int i = 0; i < GROUPED_VARIABLES.length; i++) {
			createGrouping(GROUPED_VARIABLES[i], kb);
		}
	}

	public static void createGrouping(Variable variable, KnowledgeBase kb) {
		// These group names are the keys that getGroup and the selected, locked, available and
		// default getters look up.
		ValueGrouping g = kb.createGrouping(variable.toString(), variable);
		ValueGroup all = g.createGroup("##EKAHAU##all");
		ValueGroup def = g.createGroup("##EKAHAU##default");
		g.createGroup("##EKAHAU##available");
		ValueGroup selected = g.createGroup("##EKAHAU##selected");
		ValueGroup locked = g.createGroup("##EKAHAU##locked");
		g.createGroup("##EKAHAU##relevant");

		// The default group sits under all, and locked sits under selected.
		g.addSubGroup(all, def);
		g.addSubGroup(selected, locked);

		// Only the AP grouping splits its default group into own and other access points.
		if (variable.equals(SelleniaVariables.AP)) {
			ValueGroup ownAPs = g.createGroup("##SELLENIA##My Access Points");
			ValueGroup otherAPs = g.createGroup("##SELLENIA##Other Access Points");
			def.addSubGroup(ownAPs);
			def.addSubGroup(otherAPs);
		}
	}

	public static Color[] colors =
		new Color[] { 
            Color.MAGENTA, 
            Color.RED, 
            Color.YELLOW, 
            Color.GREEN, 
            Color.BLUE };
    
	/**
	 * This sets the number of steps between the end colors. Changing it or the colors array
	 * changes every color not yet stored in a knowledge base.
	 */
	public static int colorShades = 100;

	/**
	 * Computes the color once and stores it in the knowledge base.
	 * 
	 * @param value Can be either an item in some other group or an Access
	 *            Point.
	 * @return Returns the Color of the given Value
	 */
	public static Color getColor(KnowledgeBase kb, Variable variable, UniqueValue value) {
		if (kb == null)
			return Color.WHITE;

		assert (kb != null);
		Object v = kb.getProperty(value, SelleniaVariables.color);
		// A color property that is not a ColorValue is treated as absent and gets replaced.
		ColorValue val = (v instanceof ColorValue) ? (ColorValue) v : null;

		if (val == null) {
			int hash = value.getIntValue(0);

			// Try AccessPoint binding
			Color color = null;
			// An AP with both a MAC and a channel gets a color derived from them, so the same AP
			// gets the same color in any knowledge base. Other values get a color from their own
			// int value.
			if (variable.equals(SelleniaVariables.AP)) {
				Value macValue = kb.getProperty(value, SelleniaVariables.MAC);
				Value channelValue = kb.getProperty(value, SelleniaVariables.channel);
				if ((macValue != null && channelValue != null))
					color = getAccessPointColor(macValue.getStringValue(0), channelValue.getIntValue(0));
			}

			if (color == null)
				color = getColor(hash);

			val = new ColorValue(color);
			// The computed color is stored, so later calls return it without recomputing.
			kb.setProperty(value, SelleniaVariables.color, val);

		}

		return (val == null) ? new Color(0, 0, 0) : val.getColor();
	}

	/**
	 * @param mac MAC-address, or any string. Can be <code>null</code>.
	 * @param channel Can be any int.
	 * @return Returns an approximate color of the access point
	 */
	public static Color getAccessPointColor(String mac, int channel) {
		int hash = 0;
		if (mac != null)
			hash = Math.abs(mac.hashCode());

		// The channel shifts the color, so one MAC gets different colors on different channels.
		hash += channel;

		return getColor(hash);
	}

	/**
	 * Returns a color for the given hashcode, picked along the colors array
	 * in colorShades steps.
	 */
	public static Color getColor(int hashcode) {
		// The hash is folded to 0..colorShades and scaled onto 0..colors.length-1. With 5 colors
		// and 100 shades, hash 250 gives 250 % 101 = 48, then 4 * 48 / 100 = 1.92, which falls
		// between RED and YELLOW.
		double colorLoc =
			(((double) (colors.length - 1) * (Math.abs(hashcode) % (colorShades + 1))) / colorShades);
		Color color = ColorUtils.getColor(colors, colorLoc);
		// Rebuilding from the RGB parts gives a fully opaque Color, whatever alpha ColorUtils
		// returned.
		return new Color(color.getRed(), color.getGreen(), color.getBlue());
	}

	/**
	 * @return Returns a String array where the first index corresponds to the
	 *         first access point etc. Never returns <code>null</code>
	 */
	public static String[] getAccessPointMACs(KnowledgeBaseDocument kb, Object[] APs) {
		String[] MACs = new String[APs.length];
		for (int i = 0; i < APs.length; i++) {
			// Each element must be a UniqueValue, otherwise the cast throws ClassCastException.
			UniqueValue ap = (UniqueValue) APs[i];

			StringValue macVal = (StringValue) kb.getProperty(ap, SelleniaVariables.MAC);
			if (macVal != null)
				MACs[i] = macVal.getStringValue(0);
			else
				MACs[i] = "" + i;
		}
		return MACs;
	}

	/**
	 * Returns 1's for those access points whose channels are not found.
	 * 
	 * @return Returns a int array where the first index corresponds to the
	 *         first access point etc.
	 */
	public static int[] getAccessPointChannels(KnowledgeBaseDocument kb, Object[] APs) {
		int[] channels = new int[APs.length];
		for (int i = 0; i < APs.length; i++) {
			UniqueValue ap = (UniqueValue) APs[i];

			Value chVal = kb.getProperty(ap, SelleniaVariables.channel);
			if (chVal != null)
				channels[i] = chVal.getIntValue(0);
			else
				channels[i] = 1; // So that it renders it still
		}
		return channels;
	}

	/**
	 * Returns 1's for those access points whose categories are not found
	 * 
	 * @return Returns a int array where the first index corresponds to the
	 *         first access point etc.
	 */
	public static int[] getAccessPointCategories(KnowledgeBaseDocument kb, Object[] APs) {
		int[] categories = new int[APs.length];
		for (int i = 0; i < APs.length; i++) {
			UniqueValue ap = (UniqueValue) APs[i];

			Value chVal = kb.getProperty(ap, SelleniaVariables.category);
			if (chVal != null)
				categories[i] = chVal.getIntValue(0);
			else
				categories[i] = 1; // So that it renders it still
		}
		return categories;
	}

	public static ValueGroup getGroup(KnowledgeBase kb, Variable variable, String groupName) {
		ValueGrouping grouping = kb.getGrouping(variable.getName());
		if (grouping == null)
			return null;
		return grouping.findGroup(groupName);
	}

	public static ValueGroup getSelectedGroup(KnowledgeBase kb, Variable variable) {
		return getGroup(kb, variable, "##EKAHAU##selected");
	}

	public static ValueGroup getLockedGroup(KnowledgeBase kb, Variable variable) {
		return getGroup(kb, variable, "##EKAHAU##locked");
	}

	public static ValueGroup getAvailableGroup(KnowledgeBase kb, Variable variable) {
		return getGroup(kb, variable, "##EKAHAU##available");
	}

	public static ValueGroup getDefaultGroup(KnowledgeBase kb, Variable variable) {
		return getGroup(kb, variable, "##EKAHAU##default");
	}

	public static boolean setSelected(KnowledgeBase kb, Variable variable, String name, boolean select) {
		AssignmentChain chain = new AssignmentChain(variable, null, null);
		chain = new AssignmentChain(SelleniaVariables.name, new StringValue(name), chain);
		// If several items share the name, whichever one is found first is selected.
		UniqueValue unique = kb.findUnique(chain);
		if (unique == null)
			return false; // Can't find an item that has the given name

		ValueGroup selectGroup = getSelectedGroup(kb, variable);
		// False is returned when the variable has no selected group.
		if (selectGroup == null)
			return false;

		if (select)
			selectGroup.include(unique);
		else
			selectGroup.exclude(unique);

		return true;
	}

	/**
	 * @return Returns the device of the given survey or <code>null</code>
	 */
	public static UniqueValue getSurveyDevice(KnowledgeBase kb, UniqueValue survey) {
		// The anonymous class can only capture a final local, so the result is copied into this
		// holder. -1 marks "not found", which relies on real unique values never being negative.
		final UniqueValue foundDevice = new UniqueValue(-1);
		kb.forEachChain(
			new FactDomainImp(SelleniaVariables.survey, survey),
			new AssignmentChainOperation() {
				public boolean perform(AssignmentChain chain) {
					UniqueValue device = (UniqueValue) chain.findValue(SelleniaVariables.device);
					if (device != null) {
						foundDevice.copy(device);
						// Returning false stops the walk at the first chain that has a device.
						// Returning true keeps looking.
						return false;
					}
					return true;
				}
			});

		return (foundDevice.getIntValue() >= 0) ? foundDevice : null;
	}

	/**
	 * Determine the type of the object.
	 * 
	 * @param unique Must be a UniqueValue.
	 * @param kb 
	 * @return Returns the type of the UniqueValue as a Variable.
	 */
	public static Variable getObjectType(UniqueValue unique, KnowledgeBaseDocument kb) {
		Map props = kb.getProperties(unique);
		Iterator iter = props.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry e = (Map.Entry) iter.next();
			// A unique is typed by the property that points back to itself, for example place =
			// place in createNewMap. When several do, as with a reference point, the map's
			// iteration order decides which one is returned.
			if (ObjectUtils.equals(e.getValue(), unique))
				return (Variable) e.getKey();
		}

		return null;
	}

	private static String catenate(String[] values) {
		StringBuffer buf = new StringBuffer("");
		for (int i = 0; i < values.length; i++) {
			if (values[i] != null)
				buf.append(values[i]);
		}
		return buf.toString();
	}

	/**
	 * @return Returns a 3-long long array that contains the start time, end
	 *         time and recording time of the given survey. Each value can be
	 *         0 if it does not exist.
	 */
	public static long[] getSurveyTimes(UniqueValue survey, KnowledgeBaseDocument kb) {
		final long[] times = { 0, 0, 0 };
		FactDomainImp domain = new FactDomainImp(SelleniaVariables.survey, survey);
		KnowledgeBaseView kbView =
			kb.createView(domain, new Variable[] { SelleniaVariables.time, SelleniaVariables.event });
		kbView.freeze();
		// Column 0 is time, so this ordering is what the start/stop pairing below depends on.
		kbView.sort(0);

		// Tuples arrive in time order, so each recording start pairs with the next non-recording
		// change. For example, record at 100, stop at 160, record at 200, stop at 230 gives {100,
		// 230, 90}. A recording with no later stop adds nothing to times[2].
		kbView.forEachTuple(new TupleOperation() {
			boolean wasRecording = false;
			long startTime = 0;

			public boolean perform(Tuple tuple) {
				LongValue timeVal = (LongValue) tuple.getValue(0);
				long time = timeVal.getLongValue(0);

				Value eventVal = tuple.getValue(1);
				if (eventVal instanceof RecordModeChanged) {
					RecordModeChanged modeChange = (RecordModeChanged) eventVal;
					boolean recording = (modeChange.getMode() == SurveyRecordingModes.RECORDING);

					if (recording) {
						if (times[0] == 0)
							times[0] = time;
						wasRecording = true;
						startTime = time;
					}
					else {
						if (wasRecording)
							times[2] += (time - startTime);
						// The end time moves on every non-recording change, even one that follows
						// no recording.
						times[1] = time;
						wasRecording = false;
					}
				}
				return true;
			}
		});

		return times;
	}

	/**
	 * @param kb
	 * @param ap
	 * @param coordSys
	 * @return Returns the position of ap in coordSys.
	 */
	public static Position getAccessPointLocation(
		KnowledgeBaseDocument kb,
		UniqueValue ap,
		UniqueValue coordSys) {
		FactDomainImp domain = new FactDomainImp();
		domain.include(SelleniaVariables.AP, ap);
		domain.include(SelleniaVariables.coordSys, coordSys);
		final Position[] foundPos = new Position[1];
		// The first chain with a position wins. Null is returned when the AP has no position in
		// that coordinate system.
		kb.forEachChain(domain, new AssignmentChainOperation() {
			public boolean perform(AssignmentChain chain) {
				PositionValue posVal = (PositionValue) chain.findValue(SelleniaVariables.position);
				if (posVal != null) {
					foundPos[0] = posVal.getPosition();
					return false;
				}
				else
					return true;
			}
		});
		return foundPos[0];
	}
}
