package com.sellenia.modelservice.util;

import com.sellenia.rssinormalization.DeviceIdentification;

/**
 * Reads a device identification written "vendor,model,driver".
 */
public class DeviceIdentificationParser {

	/** The identification in the text, missing parts empty; null for a null or blank text. */
	public static DeviceIdentification parse(String text, char separator) {
		if (text == null || text.trim().length() == 0) {
			return null;
		}
		String[] parts = text.split(java.util.regex.Pattern.quote(String.valueOf(separator)), 3);
		String[] p = { "", "", "" };
		for (int i = 0; i < parts.length; i++) {
			p[i] = parts[i].trim();
		}
		return new DeviceIdentification(p[0], p[1], p[2]);
	}
}
