/*
 * Holds a named area on a map as a map id, a polygon of Points and free-form properties. The array
 * and the Properties are stored and returned as given, so changes the caller makes are seen
 * through the getters.
 */
package com.sellenia.encoded;

import com.sellenia.geometry.Point;

import java.util.Properties;

public class EncodedLogicalArea {

    private String name;
    private int mapID;
    private Point[] polygon;
    private Properties properties;

    public EncodedLogicalArea() {
    }
    
    public EncodedLogicalArea(String name, int mapID, Point[] polygon, Properties properties) {
        this.name = name;
        this.mapID = mapID;
        this.polygon = polygon;
        this.properties = properties;
    }

    public String getName() {
        return name;
    }

    public int getMapID() {
        return mapID;
    }

    public Point[] getPolygon() {
        return polygon;
    }

    public Properties getProperties() {
        return properties;
    }

}
