/*
 * Reads a database from a directory holding database.edb. The constructor creates the directory
 * unless the database is read-only, and openDocument opens the file or returns null when it is
 * absent. DatabaseViewImp loads a null document as an empty view.
 */
package com.sellenia.database.local;

import com.sellenia.database.Database;
import com.sellenia.database.DatabaseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A database stored in a local directory, as the document database.edb.
 */
public class FastLocalDatabase implements Database {

    public static final String DOCUMENT_NAME = "database.edb";

    private File directory;

    /**
     * @param directory the directory of the database; created unless readOnly
     */
    public FastLocalDatabase(File directory, boolean readOnly) throws DatabaseException {
        this.directory = directory;
        // In read-only mode a missing directory is not an error here; openDocument then returns
        // null.
        if (!readOnly && !directory.isDirectory() && !directory.mkdirs()) {
            throw new DatabaseException("cannot create " + directory, null);
        }
    }

    public InputStream openDocument() throws DatabaseException {
        File document = new File(directory, DOCUMENT_NAME);
        if (!document.exists()) {
            return null;
        }
        try {
            return new FileInputStream(document);
        } catch (IOException e) {
            throw new DatabaseException("cannot open " + document, e);
        }
    }
}
