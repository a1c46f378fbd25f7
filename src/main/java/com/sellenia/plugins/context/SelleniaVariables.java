package com.sellenia.plugins.context;

import com.sellenia.knowledgebase.Variable;
import com.sellenia.knowledgebase.variable.ContinuousVariable;
import com.sellenia.knowledgebase.variable.DiscreteVariable;
import com.sellenia.knowledgebase.variable.UniqueVariable;

/**
 * Shared variable constants. The string passed to each constructor is the variable's name, and it
 * often differs from the field name, e.g. IPaddr is "IP", cardType is "NIC Card" and granularity
 * is "Grid".
 */
public interface SelleniaVariables {
    /**
     * The level of RF signal strength in dBms, from -1432769 (lowest) to 127 (maximum).
     */
    public static final Variable RSSI = new ContinuousVariable("RSSI");

    /**
     * The raw level of RF signal strength (units depend on the cardType). 
     */
    public static final Variable rawRSSI = new ContinuousVariable("Raw RSSI");

    /**
     * The name of the place where something happened.
     */
    public static final Variable place = new UniqueVariable("Place");

    /**
     * Reference point value. If a positioning system  (e.g. Cisco MFE) is identifying specific  positioning points  (referred 
     * as "reference points") within its area of operation,  their unique identifiers are reported in this attribute.
     */
    public static final Variable refPoint = new UniqueVariable("ReferencePoint");

    /**
     * User position in space. Encoded as a comma separated list of coordinates for x,y,z in meters (e.g., "x,y,z"). 
     */
    
    public static final Variable position = new ContinuousVariable("Position");
    /**
     * User position in space represented as decimal degrees latitude and longitude. 
     */
    public static final Variable gpsPosition = new ContinuousVariable("GPSPosition");
    
    /**
     * A point in time expressed in seconds elapsed since January 1, 1970.
     */
    public static final Variable time = new ContinuousVariable("Time");

    /**
     * The time of the last measurement for this device.
     */
    public static final Variable lastUpdateTime = new ContinuousVariable("LastUpdateTime");

    /**
     * The time of the last interesting event for this device.
     */
    public static final Variable lastEventTime = new ContinuousVariable("LastEventTime");

    /**
     * Device name.
     */
    public static final Variable device = new UniqueVariable("Device");

    /**
     * Survey name.
     */
    public static final Variable survey = new UniqueVariable("Survey");

    /**
     * A unique ID of a radio transceiver (Access Point or Computer Network Card).  
     * In context of measurements, the Context represents AP's radio interface 
     * (which may be one of the radio interfaces of a multiplexed physical AP).
     * The value is an arbitrary string that uniquely identifies the radio interface
     * (typically composed from MAC address of the (physical or virtual) AP plus a
     * particular identifier for a particular radio within the AP's MAC scope).
     *    
     * Example 1: single-radio AP with Cisco style BSSID 123456-789ABC:
     * <value variable="AP" value="123456-789ABC"/>
     * 
     * Example 2: multi-radio AP with Nortel style BSSIDs 00:11:22:33:44:55 and
     * 11:22:33:44:55:66, where multiplexing identifiers determine that both APs
     * belong to same physical AP, listening respectively on channel 4 and 5:
     * <value variable="AP" value="00:11:22:33:44:55"/>
     * <value variable="EMAC" value="00:11:22:33:44:55"/>
     * <value variable="WIF" value="0"/>
     * <value variable="channel" value="4"/>
     * <value variable="AP" value="11:22:33:44:55:66"/>
     * <value variable="EMAC" value="00:11:22:33:44:55"/> 
     * <value variable="WIF" value="1"/>
     * <value variable="channel" value="5"/>
     */
    public static final Variable AP = new UniqueVariable("AP");

    /**
     * The MAC address (in Cisco notation) of the access point -- or virtual access
     * point, or other measurement entity, with fixed location -- that is associated
     * with the context. 
     *
     * The Cisco-style BSSID MAC address formatting (e.g. "BE:2C...")
     * has been superceded by the value from the
     * <strong>channel</strong> variable.
     *
     * TODO: Unfortunately, Site Survey doesn't separate different
     * fields that can occupy this string: MAC address, BSSID, and
     * Sellenia-generated virtual AP ID.  Violoating earlier spec
     * promise, site survey cannot presently include the Sellenia
     * virtual AP ID in this string until it somehow becomes clear
     * that such support must be included.
     *
     * TODO: Backwards compatibility: should Site Survey output both
     * MAC and channel for a while anyway, at least for measured APs?
     */
    public static final Variable MAC = new DiscreteVariable("MAC");
    /**
     * Channel ID value.  Site Survey uses this to store the
     * Cisco-style BSSID MAC address.  This is basically the MAC
     * address of the AP radio, which may differ from the high bit in
     * the second octet from the MAC address most significant bit in
     * the MAC address used to identify the AP as a physical device.
     * TODO: It might be useful to store both forms of the AP radio's
     * addresses for tracking things like AP movement across areas
     * etc.
     */
    public static final Variable channel = new DiscreteVariable("channel");
    /**
     * Identifies virtual access point. 
     * E.g. Aerohive.
     */
    public static final Variable virtualAP = new DiscreteVariable("virtualAP");
    /**
     * The hardware MAC address of the access point, from which the current BSSID in use has been derived.
     */
    public static final Variable EMAC = new DiscreteVariable("EMAC");
    /**
     * For some access points -- primarily Nortel Wireless Gateway 7100 -- one physical access point may
     * contain two (or more) transmitters. From each transmitter a different signal may be broadcasted. This
     * attribute identifies the transmitter that has sent the signal associated with the context. 
     */
    public static final Variable WIF = new DiscreteVariable("WIF");
    /**
     * The ID of the Meru Wireless Controller which has provided the RSSI measurement data.
     * In auto channel mode the ID will vary between RSSI measurements taken.
     */
    public static final Variable MeruControllerID = new DiscreteVariable("MeruControllerID");
    /**
     * Radio channel identifier. Non-WLAN data will be tagged with virtual channels such as "ISM Packet Error",
     * "ISM Sensor A", etc.
     */
    public static final Variable radioChannel = new DiscreteVariable("RadioChannel");
    /**
     * Name of the Network. Access Point Group may be interpreted as a logical WLAN deployment.
     */
    public static final Variable ESSID = new DiscreteVariable("ESSID");

    /**
     * Device IP address. Composed from decimal components separated by dots.
     */
    public static final Variable IPaddr = new DiscreteVariable("IP");
    /**
     * Device operating system. Example: "Windows XP Home Edition SP2".
     */
    public static final Variable OS = new DiscreteVariable("OS");
    /**
     * Number of pixels that are used by the background image to represent one meter in the
     * real world.  
     */
    public static final Variable pixelsPerMeter = new ContinuousVariable("pixelsPerMeter");
    /**
     * Version string of the device operating system. Example: "80000622070418".
     */
    public static final Variable OSVersion = new DiscreteVariable("OSVersion");
    /**
     * Version string of the generating software.
     */
    public static final Variable Version = new DiscreteVariable("Version");

    /**
     * The coordinate system in which the position-based context variables are defined.
     */
    public static final Variable coordSys = new UniqueVariable("CoordSys");
    /** Background image file..*/
    public static final Variable image = new DiscreteVariable("Image");
    /** Radio map image file. */
    public static final Variable mapImage = new DiscreteVariable("Map");
    /** Model name. (l/s/a dependent) */
    public static final Variable name = new DiscreteVariable("Name");
    /** Technology variables */
    public static final Variable technology = new DiscreteVariable("Technology");
    /** Quick test type */
    public static final Variable quickTest = new DiscreteVariable("QuickTest");
    /** Technology version number */
    public static final Variable technologyVersion = new DiscreteVariable("TechnologyVersion");
    /** Radio band (l/s/a dependent). */
    public static final Variable band = new DiscreteVariable("Band");
    /** Name of the perspective */
    public static final Variable nameOfCurrentPerspective = new DiscreteVariable("NameOfCurrentPerspective");
    /**
     * Discrete variable named "GroupBy", declared among the perspective settings.
     */
    public static final Variable groupBy = new DiscreteVariable("GroupBy");

    /** Flag indicating the ability or requirement of using encryption without specifying
     *  a particular encryption method. Applies to clients and storages. */
    public static final Variable capabilities = new DiscreteVariable("capabilities");
    /** The WPA status of particular device. Possible values: "Enabled", "Disabled". */
    public static final Variable WPAEnabled = new DiscreteVariable("WPAEnabled");
    /** Evaluation Criteria id */
    public static final Variable EC = new UniqueVariable("EC");
    /** Criterion id */
    public static final Variable criterion = new UniqueVariable("Criterion");
    /** Criterion Limits id */
    public static final Variable criterionLimit = new UniqueVariable("CriterionLimit");
    /**
     * Named "Parameter", differing from the "Parameters" variable below only by the trailing s.
     */
    public static final Variable parameter = new DiscreteVariable("Parameter");
    /** Limit */
    public static final Variable limit = new ContinuousVariable("Limit");
    /** Minimum */
    public static final Variable minimum = new ContinuousVariable("Minimum");
    /** Maximum */
    public static final Variable maximum = new ContinuousVariable("Maximum");
    /**
     * Continuous, like Limit, Minimum and Maximum above; Function and ECID below are discrete.
     */
    public static final Variable defaultValue = new ContinuousVariable("DefaultValue");
    public static final Variable function = new DiscreteVariable("Function");
    /**
     * Discrete, while EC above is a UniqueVariable, so the two are separate variables of different
     * kinds.
     */
    public static final Variable ECID = new DiscreteVariable("ECID");

    /** Referenced flow. Used by Sellenia Capture for storing information 
     * that has the connection between capture field and Flow variable. */
    public static final Variable flow = new UniqueVariable("flow");

    /** Possible values from SurveySettings devicetypes: sta, peer, lic, mesh-sta, mesh-peer, mesh-lic */
    public static final Variable deviceType = new DiscreteVariable("DeviceType");

    /** Seconds between specified interval. */
    public static final Variable interval = new ContinuousVariable("Interval");

    /** True, false or not specified */ 
    public static final Variable active = new DiscreteVariable("active");

    /** True, false or not specified */ 
    public static final Variable adhoc = new DiscreteVariable("adhoc");

    /** Scan Mode. Possible values: Fast, Slow */ 
    public static final Variable scanMode = new DiscreteVariable("scanMode");
    /** The product description */
    public static final Variable product = new DiscreteVariable("product");
    
    /** The event described by the context. Examples: "beacon", "query". */
    public static final Variable event = new DiscreteVariable("event");
    /** The ID of the license describing capabilities */
    public static final Variable configuration = new UniqueVariable("Configuration");

    /**
     * The level of noise in dBms, from -1432769 (lowest) to 127 (maximum).
     */
    public static final Variable noise = new ContinuousVariable("Noise");

    /**
     * The raw level of noise (units depend on the cardType).
     */
    public static final Variable rawNoise = new ContinuousVariable("Raw Noise");
    
    /** The Signal To Noise Ratio of the measured signal - may be non-computed from noise and signal values. */
    public static final Variable SNR = new ContinuousVariable("SNR");

    /**
     * Discrete variable named "View".
     */
    public static final Variable view = new DiscreteVariable("View");

    /** Notes, comments, longer messages */
    public static final Variable notes = new DiscreteVariable("Notes");
    
    /** Short description */
    public static final Variable description = new DiscreteVariable("Description");

    /** Surveyor & designer */
    public static final Variable surveyor = new DiscreteVariable("Surveyor");

    /** Surface idref */
    public static final Variable surface = new DiscreteVariable("Surface");

    /** Polygon idref */
    public static final Variable polygon = new DiscreteVariable("Polygon");

    /** Area idref */
    public static final Variable area = new DiscreteVariable("Area");

    /** Bin idref */
    public static final Variable bin = new DiscreteVariable("Bin");

    /**
     * Named "Parameters"; see parameter above, which is a separate variable.
     */
    public static final Variable parameters = new DiscreteVariable("Parameters");
    
    /** Project name */
    public static final Variable project = new UniqueVariable("Project");
    
    /**
     * Color, Quantity, OrderNumber, Category and AreaName are all discrete, including Quantity,
     * although counts such as Count are continuous.
     */
    public static final Variable color = new DiscreteVariable("Color");

    public static final Variable quantity = new DiscreteVariable("Quantity");

    public static final Variable orderNumber = new DiscreteVariable("OrderNumber");

    /**
     * "Category" is separate from viewedCategory, which is named "Access Point Category".
     */
    public static final Variable category = new DiscreteVariable("Category");

    /**
     * "AreaName" is separate from the area variable named "Area".
     */
    public static final Variable areaName = new DiscreteVariable("AreaName");

    /**
     * Three independent discrete flags, one per 802.11 variant, not a single multi-valued
     * variable.
     */
    public static final Variable use11a = new DiscreteVariable("use11a");
    public static final Variable use11b = new DiscreteVariable("use11b");
    public static final Variable use11g = new DiscreteVariable("use11g");
    
    /**
     * Longitude and latitude are discrete and separate from gpsPosition, which is continuous.
     */
    public static final Variable longitude = new DiscreteVariable("Longitude");
    
    public static final Variable latitude = new DiscreteVariable("Latitude");

    /** The amount of traffic a specified edge is able to handle. */
    public static final Variable throughput = new ContinuousVariable("Throughput");

    /** Id of connection point */
    public static final Variable edge = new UniqueVariable("Edge");
    
    /** Id of connection vertex */
    public static final Variable vertex = new UniqueVariable("Vertex");
    
    /**
     * A UniqueVariable, like edge and vertex above.
     */
    public static final Variable edgeType = new UniqueVariable("EdgeType");
    
    /** Id used for nonsimulated floor plan elements and for intermediate elements in floor plan animation data */
    public static final Variable id = new DiscreteVariable("Id");

    /**
     * Read by GroupByUtils.privacyResolver; entries without it are grouped under the NoPrivacy
     * text. Its name is lowercase, like "channel" and "capabilities".
     */
    public static final Variable privacy = new DiscreteVariable("privacy");
    
    /** Grid */
    public static final Variable granularity = new ContinuousVariable("Grid");
    
    /** Network load is the ratio of the number of packets received and the number of packets sent.
     * It's in [0,1] range and is measured in percents. */
    public static final Variable networkLoad = new ContinuousVariable("Network Load");
    
    /** The number of access points displayed on the map. */
    public static final Variable count = new ContinuousVariable("Count");
    
    /** The lowest level of received signal. */
    public static final Variable minRSSI = new ContinuousVariable("Minimum RSSI");
    
    /** The highest level of noise. */
    public static final Variable maxNoise = new ContinuousVariable("Maximum Noise");
    
    /** Selected visualization */
    public static final Variable viewedRSSI = new DiscreteVariable("Viewed RSSI");
    
    /** Access Point Categories */
    public static final Variable viewedCategory = new DiscreteVariable("Access Point Category");
    
    /**
     * Sensitivity, Alpha, Beta, Probability and Required SNR are continuous.
     */
    public static final Variable sensitivity = new ContinuousVariable("Sensitivity");
    
    public static final Variable alpha = new ContinuousVariable("Alpha");
    
    public static final Variable beta = new ContinuousVariable("Beta");
    
    public static final Variable probability = new ContinuousVariable("Probability");
    
    /**
     * Named "Required SNR", separate from the "SNR" variable above.
     */
    public static final Variable requiredSNR = new ContinuousVariable("Required SNR");
        
    /**
     * The rawRSSI and rawNoise docs say their units depend on this. Its name "NIC Card" is
     * separate from the "NIC" variable below.
     */
    public static final Variable cardType = new DiscreteVariable("NIC Card");
    
    /**
     * Continuous, like Smoothing and Step below.
     */
    public static final Variable iterations = new ContinuousVariable("Iterations");
    
    /**
     * Named "NIC", separate from cardType's "NIC Card".
     */
    public static final Variable NIC = new DiscreteVariable("NIC");
    
    /**
     * Use Propagation, Use Survey Data and Show Signals are discrete and have spaces in their
     * names.
     */
    public static final Variable usePropagation = new DiscreteVariable("Use Propagation");
    
    public static final Variable useSurveyData = new DiscreteVariable("Use Survey Data");
    
    public static final Variable smoothing = new ContinuousVariable("Smoothing");
    
    /**
     * Data Rate and Positioning Mode are discrete.
     */
    public static final Variable dataRate = new DiscreteVariable("Data Rate");
    
    public static final Variable positioningMode = new DiscreteVariable("Positioning Mode");
    
    public static final Variable step = new ContinuousVariable("Step");
    
    public static final Variable showSignals = new DiscreteVariable("Show Signals");
    
    /**
     * Named "Pass/Fail Criterion", a discrete variable separate from the criterion UniqueVariable.
     */
    public static final Variable passFailCriterion = new DiscreteVariable("Pass/Fail Criterion");
    
    /**
     * Discrete variable named "Profile".
     */
    public static final Variable profile = new DiscreteVariable("Profile");
    
    /**
     * Width through Height are continuous; Antenna and Simulated below are discrete.
     */
    public static final Variable width = new ContinuousVariable("Width");
    
    public static final Variable absorption = new ContinuousVariable("Absorption");
    
    public static final Variable reflection = new ContinuousVariable("Reflection");
    
    public static final Variable transmitPower = new ContinuousVariable("Transmit Power");
    
    public static final Variable direction = new ContinuousVariable("Direction");
    
    public static final Variable height = new ContinuousVariable("Height");
    
    /**
     * Discrete variable named "Antenna".
     */
    public static final Variable antenna = new DiscreteVariable("Antenna");
    
    /**
     * Discrete variable named "Simulated".
     */
    public static final Variable simulated = new DiscreteVariable("Simulated");

}
