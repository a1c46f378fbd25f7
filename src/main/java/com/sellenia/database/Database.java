package com.sellenia.database;

import java.io.InputStream;

/**
 * Where a stored database document comes from.
 */
public interface Database {

    /**
     * Opens the stored document.
     * @return the document, or null for an empty database
     */
    public InputStream openDocument() throws DatabaseException;
}
