package com.sellenia.io;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The result of reading a document: its version, its nodes by NodeID, every object read
 * (embedded ones included) and its data blobs by DataID.
 */
public class LoadedDocument {

    public int version;
    public final Map nodes = new LinkedHashMap();
    public final List allObjects = new ArrayList();
    public final Map data = new HashMap();
}
