/*
 * Calls a no-arg method of the node by reflection after its attributes are filled; the method is
 * made accessible once when this is built. Any invoke failure, including an exception thrown by
 * the method itself, becomes a NodeParseError, and no deferred action is returned.
 */
package com.sellenia.io.attribute;

import com.sellenia.io.Action;
import com.sellenia.io.NodeInitializer;
import com.sellenia.io.NodeParseError;

import java.lang.reflect.Method;

/**
 * A node initializer that calls a no-arg method of the node.
 */
public class MethodCall implements NodeInitializer {

    private Method method;

    public MethodCall(Method method) {
        this.method = method;
        method.setAccessible(true);
    }

    public Action initialize(Object node) throws NodeParseError {
        try {
            method.invoke(node, new Object[0]);
        } catch (Exception e) {
            throw new NodeParseError("cannot call " + method.getName(), e);
        }
        return null;
    }
}
