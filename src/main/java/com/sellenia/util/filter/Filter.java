package com.sellenia.util.filter;

/**
 * A predicate over objects.
 */
public interface Filter {

    public boolean accept(Object obj);
}
