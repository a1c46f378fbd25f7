package com.sellenia.util.collections;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one instance of each distinct string, to save memory.
 */
public class SingletonStrings {

    private Map strings = new HashMap();

    /** The kept instance equal to s (s itself the first time); null for null. */
    public String getSingleton(String s) {
        if (s == null) {
            return null;
        }
        String kept = (String) strings.get(s);
        if (kept == null) {
            strings.put(s, s);
            kept = s;
        }
        return kept;
    }
}
