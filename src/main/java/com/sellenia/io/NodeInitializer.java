package com.sellenia.io;

/**
 * Runs on each node once its attributes are read.
 */
public interface NodeInitializer {

    /**
     * @return work to do after the whole document is read, or null
     */
    public Action initialize(Object node) throws NodeParseError;
}
