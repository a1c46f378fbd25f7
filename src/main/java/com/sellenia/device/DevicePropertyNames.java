/*
 * String keys for device attributes, grouped into network, client and OS, capability, wireless
 * card, status, cleanup and group entries.
 */
package com.sellenia.device;

public interface DevicePropertyNames {
    public static final String IP = "NETWORK.IP-ADDRESS";
    public static final String MAC = "NETWORK.MAC";
    public static final String DNS = "NETWORK.DNS_NAME";

    /**
     * Some keys carry a dotted prefix, as Device.UNIQUE_ID_PROPERTY does, while others are bare
     * names.
     */
    public static final String INTERNAL_NAME = "ECLIENT.COMMON_INTERNALNAME";
    public static final String CLIENT_ID = "ECLIENT.COMMON_CLIENTID";
    public static final String CLIENT_VERSION = "CLIENT_VERSION";
    public static final String OS_NAME = "OS_NAME";
    public static final String OS_VERSION = "OS_VERSION";

    public static final String ADHOC = "ADHOC";
    public static final String SUPPORTS_TECH_CHANGE = "SUPPORTS_TECH_CHANGE";
    public static final String SUPPORTS_SCANMODE = "SUPPORTS_SCANMODE";

    public static final String WLAN_CARDINFO = "ECLIENT.WLAN_CARDINFO";
    public static final String WLAN_TECHNOLOGY = "ECLIENT.WLAN_TECHNOLOGY";
    public static final String WLAN_VENDOR = "ECLIENT.WLAN_VENDOR";
    public static final String WLAN_MODEL = "ECLIENT.WLAN_MODEL";
    public static final String WLAN_LOWESTSCANINTERVAL = "ECLIENT.WLAN_LOWESTSCANINTERVAL";

    public static final String ALIVE_STATUS = "ALIVE_STATUS";

    public static final String CLEANUP = "CLEANUP";

    public static final String GROUP = "GROUP";

}
