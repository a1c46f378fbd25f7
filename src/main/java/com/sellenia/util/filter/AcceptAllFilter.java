package com.sellenia.util.filter;

/**
 * A filter that accepts every object.
 */
public class AcceptAllFilter implements Filter {

    public boolean accept(Object obj) {
        return true;
    }
}
