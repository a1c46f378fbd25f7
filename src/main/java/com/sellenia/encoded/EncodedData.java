/*
 * Wraps a byte array that is stored and returned as given, not copied.
 */
package com.sellenia.encoded;

public class EncodedData {
	private byte[] data;

	public EncodedData() {
	}

	public EncodedData(byte[] data) {
		this.data = data;
	}

	public byte[] getData() {
		return data;
	}

}
