/*
 * Holds the model-service tables as protected OneWayList fields that a subclass fills, plus
 * counters that hand out ids per table. Only survey groups and scanning devices have add helpers
 * here. A survey group always gets a fresh id. A scanning device is first looked up, by MAC or,
 * for devices without one, by name plus identification, and is registered only when nothing
 * matches. trim, per its own comment, runs once the tables are read: it shrinks every table and
 * freezes the active-id set. Readers walk each table through its all...() iterator, and subclasses
 * supply the map image bytes and three accuracy figures.
 */
package com.sellenia.modelservice.imp;

import com.sellenia.modelservice.Context;
import com.sellenia.modelservice.LinkPoint;
import com.sellenia.modelservice.Map;
import com.sellenia.modelservice.MapPolygonRegion;
import com.sellenia.modelservice.MapPositionMeasurement;
import com.sellenia.modelservice.Material;
import com.sellenia.modelservice.PhysicalSignalSourcePosition;
import com.sellenia.modelservice.RadioProperties;
import com.sellenia.modelservice.Rail;
import com.sellenia.modelservice.Scanning;
import com.sellenia.modelservice.ScanningDevice;
import com.sellenia.modelservice.SignalSourceAssociation;
import com.sellenia.modelservice.SignalStrengthMeasurement;
import com.sellenia.modelservice.Survey;
import com.sellenia.modelservice.SurveyGroup;
import com.sellenia.modelservice.SurveyGroupAssociation;
import com.sellenia.modelservice.Wall;
import com.sellenia.modelservice.WlanAccessPointProperties;
import com.sellenia.modelservice.Zone;
import com.sellenia.rssinormalization.DeviceIdentification;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * The flat model-service tables that a model reader fills, with the ids it hands out.
 * Each table is read with its all...() iterator.
 */
public abstract class AbstractModelService {

	/**
	 * Subclasses add to these protected fields directly; nothing here checks for duplicate records
	 * or ids.
	 */
	protected OneWayList<Map> allMaps = new OneWayList<Map>();
	protected OneWayList<Zone> allZones = new OneWayList<Zone>();
	protected OneWayList<Survey> allSurveys = new OneWayList<Survey>();
	protected OneWayList<SurveyGroup> allSurveyGroups = new OneWayList<SurveyGroup>();
	protected OneWayList<SurveyGroupAssociation> allSurveyGroupAssociations = new OneWayList<SurveyGroupAssociation>();
	protected OneWayList<ScanningDevice> allScanningDevices = new OneWayList<ScanningDevice>();
	protected OneWayList<Scanning> allScannings = new OneWayList<Scanning>();
	protected OneWayList<SignalStrengthMeasurement> allSignalStrengthMeasurements = new OneWayList<SignalStrengthMeasurement>();
	protected OneWayList<MapPositionMeasurement> allMapPositionMeasurements = new OneWayList<MapPositionMeasurement>();
	protected OneWayList<WlanAccessPointProperties> allWlanApProperties = new OneWayList<WlanAccessPointProperties>();
	protected OneWayList<SignalSourceAssociation> allSignalSourceAssociations = new OneWayList<SignalSourceAssociation>();
	protected OneWayList<PhysicalSignalSourcePosition> allSignalSourcePositions = new OneWayList<PhysicalSignalSourcePosition>();
	protected OneWayList<RadioProperties> allRadioProperties = new OneWayList<RadioProperties>();
	protected OneWayList<LinkPoint> allLinkPoints = new OneWayList<LinkPoint>();
	protected OneWayList<Rail> allRails = new OneWayList<Rail>();
	/**
	 * Wall link points live in their own table, apart from allLinkPoints, so the two kinds of link
	 * point are read through different iterators.
	 */
	protected OneWayList<LinkPoint> allWallLinkPoints = new OneWayList<LinkPoint>();
	protected OneWayList<Wall> allWalls = new OneWayList<Wall>();
	protected OneWayList<Material> allMaterials = new OneWayList<Material>();
	protected OneWayList<Context> allContexts = new OneWayList<Context>();
	protected OneWayList<MapPolygonRegion> allMapPolygonRegions = new OneWayList<MapPolygonRegion>();
	/**
	 * trim replaces it with an unmodifiable view, so adding to it after trim throws
	 * UnsupportedOperationException.
	 */
	protected Set<Long> activeLogicalSignalSourceIdSet = new HashSet<Long>();

	/**
	 * Each counter starts at 0 and gives the id of the next record of its table; only
	 * nextSurveyGroupId and nextScanningDeviceId are advanced in this class.
	 */
	protected long nextMapId;
	protected long nextZoneId;
	protected long nextSurveyId;
	protected long nextScanningId;
	protected long nextLinkPointId;
	protected long nextRailId;
	protected long nextWallId;
	protected long nextContextId;
	protected long nextSurveyGroupId;
	/** Above the device id 0 that the EDB reader registers itself. */
	protected long nextScanningDeviceId = 1;

	/** Records a survey group and returns its id. */
	protected long createSurveyGroup(String name, boolean trainingData, boolean testData) {
		// Post-increment: the first group gets 0, the next 1. Names are not checked, so two calls
		// with the same name make two groups.
		long id = nextSurveyGroupId++;
		allSurveyGroups.add(new SurveyGroup(id, name, trainingData, testData));
		return id;
	}

	/** The id of the scanning device without a MAC that has the name and identification; made when new. */
	protected long createScanningDevice(String name, DeviceIdentification deviceId) {
		// Linear scan of all devices, so each lookup takes time in proportion to the number of
		// devices.
		for (ScanningDevice d : allScanningDevices) {
			// Only devices without a MAC are candidates, so a device first added with a MAC is
			// never returned here, even with the same name and identification. equal lets two null
			// names or identifications match.
			if (d.getMac() == null && equal(d.getName(), name) && equal(d.getDeviceIdentification(), deviceId)) {
				return d.getId();
			}
		}
		// Registered with a null MAC, which keeps the device findable by this method on later
		// calls.
		return registerScanningDevice(null, name, deviceId);
	}

	/** The id of the scanning device with the MAC; registered when new. */
	protected long addScanningDevice(String mac, String name, DeviceIdentification deviceId) {
		for (ScanningDevice d : allScanningDevices) {
			// equals is called on the argument, so mac must not be null or a NullPointerException
			// follows; stored devices with a null MAC never match. Name and identification are
			// ignored: a known MAC returns the old id even if they differ.
			if (mac.equals(d.getMac())) {
				return d.getId();
			}
		}
		return registerScanningDevice(mac, name, deviceId);
	}

	private long registerScanningDevice(String mac, String name, DeviceIdentification deviceId) {
		// One counter for both kinds of device, so ids from createScanningDevice and
		// addScanningDevice never collide; the first device registered gets 1.
		long id = nextScanningDeviceId++;
		allScanningDevices.add(new ScanningDevice(id, mac, name, deviceId));
		return id;
	}

	private static boolean equal(Object a, Object b) {
		// Null-safe equality: equal(null, null) is true, equal(null, x) is false for non-null x,
		// otherwise a.equals(b) decides.
		return a == null ? b == null : a.equals(b);
	}

	/** Drops the spare room of the tables once they are read. */
	protected void trim() {
		// Lists all twenty tables; a table added to the fields must also be added here to be
		// trimmed.
		OneWayList<?>[] tables = { allMaps, allZones, allSurveys, allSurveyGroups, allSurveyGroupAssociations,
			allScanningDevices, allScannings, allSignalStrengthMeasurements, allMapPositionMeasurements,
			allWlanApProperties, allSignalSourceAssociations, allSignalSourcePositions, allRadioProperties,
			allLinkPoints, allRails, allWallLinkPoints, allWalls, allMaterials, allContexts, allMapPolygonRegions };
		for (OneWayList<?> table : tables) {
			table.trim();
		}
		// From here on the set is read-only; calling trim again wraps the view once more, which
		// stays read-only.
		activeLogicalSignalSourceIdSet = Collections.unmodifiableSet(activeLogicalSignalSourceIdSet);
	}

	/**
	 * Each subclass supplies a map's image bytes by map id and three accuracy figures; their units
	 * and ranges are left to it.
	 */
	public abstract byte[] getMapImageBytes(long mapId);

	public abstract double getAreaAccuracy();

	public abstract double getMapAccuracy();

	public abstract double getAveragePositioningError();

	/**
	 * A read-only view over the current set, so callers see additions made before trim but cannot
	 * change the set themselves.
	 */
	public Set<Long> getActiveLogicalSignalSourceIds() {
		return Collections.unmodifiableSet(activeLogicalSignalSourceIdSet);
	}

	/**
	 * One iterator per table over its current contents; allWlanAccessPointProperties and
	 * allPhysicalSignalSourcePositions read fields whose names differ from the method names.
	 */
	public Iterator<Map> allMaps() { return allMaps.iterator(); }
	public Iterator<Zone> allZones() { return allZones.iterator(); }
	public Iterator<Survey> allSurveys() { return allSurveys.iterator(); }
	public Iterator<SurveyGroup> allSurveyGroups() { return allSurveyGroups.iterator(); }
	public Iterator<SurveyGroupAssociation> allSurveyGroupAssociations() { return allSurveyGroupAssociations.iterator(); }
	public Iterator<ScanningDevice> allScanningDevices() { return allScanningDevices.iterator(); }
	public Iterator<Scanning> allScannings() { return allScannings.iterator(); }
	public Iterator<SignalStrengthMeasurement> allSignalStrengthMeasurements() { return allSignalStrengthMeasurements.iterator(); }
	public Iterator<MapPositionMeasurement> allMapPositionMeasurements() { return allMapPositionMeasurements.iterator(); }
	public Iterator<WlanAccessPointProperties> allWlanAccessPointProperties() { return allWlanApProperties.iterator(); }
	public Iterator<SignalSourceAssociation> allSignalSourceAssociations() { return allSignalSourceAssociations.iterator(); }
	public Iterator<PhysicalSignalSourcePosition> allPhysicalSignalSourcePositions() { return allSignalSourcePositions.iterator(); }
	public Iterator<RadioProperties> allRadioProperties() { return allRadioProperties.iterator(); }
	public Iterator<LinkPoint> allLinkPoints() { return allLinkPoints.iterator(); }
	public Iterator<Rail> allRails() { return allRails.iterator(); }
	public Iterator<LinkPoint> allWallLinkPoints() { return allWallLinkPoints.iterator(); }
	public Iterator<Wall> allWalls() { return allWalls.iterator(); }
	public Iterator<Material> allMaterials() { return allMaterials.iterator(); }
	public Iterator<Context> allContexts() { return allContexts.iterator(); }
	public Iterator<MapPolygonRegion> allMapPolygonRegions() { return allMapPolygonRegions.iterator(); }
}
