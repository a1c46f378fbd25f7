package com.sellenia.visualization;

/**
 * The frequency band of a WLAN.
 */
public enum WLAN_BAND {
	BAND_2_4GHZ, BAND_5GHZ, UNKNOWN;

	/**
	 * The band that a technology or band text names ("802.11a", "b/g", "5 GHz", ...);
	 * UNKNOWN for anything else, null included.
	 */
	public static WLAN_BAND fromString(String s) {
		if (s == null) {
			return UNKNOWN;
		}
		String t = s.toLowerCase().replace("ieee", "").replace("802.11", "").replace(" ", "");
		if (t.equals("a") || t.equals("ac") || t.equals("11a") || t.contains("5ghz")) {
			return BAND_5GHZ;
		}
		if (t.equals("b") || t.equals("g") || t.equals("bg") || t.equals("b/g") || t.equals("11b")
			|| t.equals("11g") || t.contains("2.4")) {
			return BAND_2_4GHZ;
		}
		return UNKNOWN;
	}
}
