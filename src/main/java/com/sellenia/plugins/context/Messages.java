/*
 * Looks up this package's texts by key in one resource bundle, loaded once when the class is first
 * used.
 */
package com.sellenia.plugins.context;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of this package, from its message bundle.
 */
public class Messages {

    private static final String BUNDLE_NAME = "com.sellenia.plugins.context.messages";

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    private Messages() {
    }

    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            // A missing key gives, for example, "!title!" rather than an exception.
            return '!' + key + '!';
        }
    }
}
