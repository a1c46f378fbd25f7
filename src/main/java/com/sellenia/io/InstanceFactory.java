package com.sellenia.io;

/**
 * Creates the instances of a node class that has no usable no-arg constructor.
 */
public interface InstanceFactory {

    public Object create();
}
