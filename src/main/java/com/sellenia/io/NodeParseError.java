package com.sellenia.io;

/**
 * A stored document that cannot be read.
 */
public class NodeParseError extends Exception {

    public NodeParseError(String message) {
        super(message);
    }

    public NodeParseError(String message, Throwable cause) {
        super(message, cause);
    }
}
