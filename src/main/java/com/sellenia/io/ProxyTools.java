package com.sellenia.io;

/**
 * Access to the objects behind stored references. The text database resolves every
 * reference while it reads, so there are no proxies and an object is its own real object.
 */
public final class ProxyTools {

    private ProxyTools() {
    }

    public static Object getRealObject(Object o) {
        return o;
    }
}
