/*
 * Immutable pair of a numeric id and a name, with a toString such as Context(3,Lobby) for logs.
 */
package com.sellenia.modelservice;

/**
 * A named logical area.
 */
public class Context {

	private final long id;
	private final String name;

	public Context(long id, String name) {
		this.id = id;
		this.name = name;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return "Context(" + id + "," + name + ")";
	}
}
