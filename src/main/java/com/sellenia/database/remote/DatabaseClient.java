/*
 * Gets the document from the database server by sending the line GET. The connection must be
 * initialized first, or request throws DatabaseException.
 */
package com.sellenia.database.remote;

import com.sellenia.database.Database;
import com.sellenia.database.DatabaseException;

import java.io.InputStream;

/**
 * A database served by the database server.
 */
public class DatabaseClient implements Database {

    private DatabaseConnection connection;

    public DatabaseClient(DatabaseConnection connection) {
        this.connection = connection;
    }

    public InputStream openDocument() throws DatabaseException {
        return connection.request("GET");
    }
}
