package com.sellenia.database;

/**
 * Runs once on a database view that has been opened: creates missing defaults and applies
 * fix-ups.
 */
public interface DatabaseViewInitializer {

    public void initialize(DatabaseView view);
}
