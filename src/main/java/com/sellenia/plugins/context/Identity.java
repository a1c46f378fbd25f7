/*
 * Defines the marker prefix that the own- and other-AP group names also begin with.
 */
package com.sellenia.plugins.context;

public interface Identity {
    public static final String PREFIX = "##SELLENIA##";
}
