package com.sellenia.model.event;

/**
 * An class that receives a subject and does something with it.
 */
public interface Command {
	/**
	 * Receives one argument and acts on it; nothing is returned, so results must travel through
	 * the argument.
	 */
	public void execute( Object arg );
}
