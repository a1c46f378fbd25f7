/*
 * Immutable WLAN data for one logical signal source: MAC, SSID, channel, WLAN_BAND and a virtual
 * flag. The full constructor takes the band and flag as given. The shorter one derives the band
 * from the channel and marks the source as not virtual.
 */
package com.sellenia.modelservice;

import com.sellenia.visualization.WLAN_BAND;

/**
 * A WLAN logical signal source: MAC, network name, channel, band and whether it is virtual.
 */
public class WlanAccessPointProperties {

	private final long logicalSignalSourceId;
	private final String mac;
	private final String ssid;
	private final int accessPointChannel;
	private final WLAN_BAND band;
	private final boolean virtual;

	public WlanAccessPointProperties(long logicalSignalSourceId, String mac, String ssid, int accessPointChannel, WLAN_BAND band, boolean virtual) {
		this.logicalSignalSourceId = logicalSignalSourceId;
		this.mac = mac;
		this.ssid = ssid;
		this.accessPointChannel = accessPointChannel;
		this.band = band;
		this.virtual = virtual;
	}

	/** A WLAN access point that is not virtual, its band taken from its channel. */
	public WlanAccessPointProperties(long logicalSignalSourceId, String mac, String ssid, int accessPointChannel) {
		// Channels up to 14 map to BAND_2_4GHZ and every higher one to BAND_5GHZ: channel 11 gives
		// 2.4 GHz, channel 36 gives 5 GHz. Zero or negative channels also fall into 2.4 GHz.
		this(logicalSignalSourceId, mac, ssid, accessPointChannel,
			accessPointChannel <= 14 ? WLAN_BAND.BAND_2_4GHZ : WLAN_BAND.BAND_5GHZ, false);
	}

	public long getLogicalSignalSourceId() {
		return logicalSignalSourceId;
	}

	public String getMac() {
		return mac;
	}

	public String getSsid() {
		return ssid;
	}

	public int getAccessPointChannel() {
		return accessPointChannel;
	}

	public WLAN_BAND getBand() {
		return band;
	}

	public boolean isVirtual() {
		return virtual;
	}

	public String toString() {
		return "WlanAccessPointProperties(" + logicalSignalSourceId + "," + mac + "," + ssid + "," + accessPointChannel + "," + band + "," + virtual + ")";
	}
}
