/*
 * Immutable material with an id, a name and an absorption value; getId and getID both return the
 * same id, so callers may use either.
 */
package com.sellenia.modelservice;

/**
 * A wall material and its absorption in dB.
 */
public class Material {

	private final long id;
	private final String name;
	private final double absorption;

	public Material(long id, String name, double absorption) {
		this.id = id;
		this.name = name;
		this.absorption = absorption;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public double getAbsorption() {
		return absorption;
	}

	public long getID() {
		return id;
	}

	public String toString() {
		return "Material(" + id + "," + name + "," + absorption + ")";
	}
}
