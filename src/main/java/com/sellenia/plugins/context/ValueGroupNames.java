/*
 * Defines reserved group-name strings, each starting with a ## marker. MODEL_GROUP holds the same
 * text as DEFAULT_GROUP, so the two compare equal.
 */
package com.sellenia.plugins.context;

public interface ValueGroupNames {
    public static final String SELECTED_GROUP = "##EKAHAU##selected";

    public static final String LOCKED_GROUP = "##EKAHAU##locked";
    
    public static final String AVAILABLE_GROUP = "##EKAHAU##available";
    
    public static final String ALL_GROUP = "##EKAHAU##all";

    public static final String DEFAULT_GROUP = "##EKAHAU##default";
    
    public static final String RELEVANT_GROUP = "##EKAHAU##relevant";
    
    public static final String MODEL_GROUP = "##EKAHAU##default";
    
    /**
     * Uses the same marker text as Identity.PREFIX.
     */
    public static final String OWN_AP_GROUP = "##SELLENIA##My Access Points";
    
    public static final String OTHER_AP_GROUP = "##SELLENIA##Other Access Points";

}
