/*
 * Value holder for a named node that has an address given as string parts, properties, an image id
 * and a scale. Fields are set only through the constructor, and the array and Properties are
 * shared with the caller, not copied.
 */
package com.sellenia.encoded;

import java.util.Properties;

public class EncodedModelNode {
	private String name;
	private String[] address;
	private Properties properties;
	private int imageID;
	private double scale;

	public EncodedModelNode() {
	}

	public EncodedModelNode(String name, String[] address, Properties props,
			int imageID, double scale) {
		this.name = name;
		this.address = address;
		this.properties = props;
		this.imageID = imageID;
		this.scale = scale;
	}

	public String getName() {
		return name;
	}

	public String[] getAddress() {
		return address;
	}

	public Properties getProperties() {
		return properties;
	}

	public int getImageID() {
		return imageID;
	}

	public double getScale() {
		return scale;
	}

}
