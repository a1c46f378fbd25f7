package com.sellenia.io;

/**
 * Work that a node initializer leaves to be done once the whole document is read.
 */
public interface Action {

    public void execute();
}
