package com.sellenia.model;

import com.sellenia.location.Location;

/**
 * Interface for tracking logical areas within the model space.
 */
public interface LogicalArea {

    /**
     * Setter for area name.
     */
    public void setName(String areaName);

    /**
     * Getter for area name
     */
    public String getName();

    /**
     * Getter for parent model node
     */
    public com.sellenia.model.ModelNode getModelNode();

    /**
     * Evaluates a location and returns true if it is included
     * in the area.
     */
    public boolean includesLocation(Location loc);

    /**
     * Getter for definition properties. These include all
     * necessary definitions to support the area.
     */
    public Properties getProperties();
}
