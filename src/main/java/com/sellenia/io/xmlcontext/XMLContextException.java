package com.sellenia.io.xmlcontext;

/**
 * A context description that cannot be read.
 */
public class XMLContextException extends Exception {

    public XMLContextException(String message, Throwable cause) {
        super(message, cause);
    }
}
