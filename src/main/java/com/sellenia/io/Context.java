package com.sellenia.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The stored type names of a document format and the definitions that read them.
 */
public abstract class Context {

    private Map types = new HashMap();

    public void addType(String name, Definition definition) {
        types.put(name, definition);
    }

    public Definition getDefinition(String name) {
        return (Definition) types.get(name);
    }

    /** Reads a whole document. */
    public abstract LoadedDocument read(InputStream in) throws IOException, NodeParseError;
}
