package com.sellenia.modelservice;

/**
 * A map: its model-node address (without the root), its scale in pixels per metre and its size in pixels.
 */
public class Map {

	private final long id;
	private final String name;
	private final String[] address;
	private final double scale;
	private final int width;
	private final int height;

	public Map(long id, String name, String[] address, double scale, int width, int height) {
		this.id = id;
		this.name = name;
		// The array is kept and returned as given.
		this.address = address;
		this.scale = scale;
		this.width = width;
		this.height = height;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String[] getAddress() {
		return address;
	}

	public double getScale() {
		return scale;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public String toString() {
		// The address is written after a leading slash: {"a", "b"} gives "/a/b" and an empty
		// address gives "/".
		return "Map(" + id + "," + name + "," + "/" + String.join("/", address) + "," + scale + "," + width + "," + height + ")";
	}
}
