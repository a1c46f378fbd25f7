package com.sellenia.document;

/**
 * A stored document that cannot be opened or read.
 */
public class RepositoryException extends RuntimeException {

    public RepositoryException(Throwable cause) {
        super(cause);
    }
}
