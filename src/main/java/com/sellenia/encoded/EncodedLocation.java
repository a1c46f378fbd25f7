/*
 * Value holder for a map reference number and x and y coordinates, printed as "LOC(map,x,y)". The
 * no-argument form leaves all three at zero.
 */
package com.sellenia.encoded;

public class EncodedLocation {
    private int mapRefNum;
    private float x, y;

    public EncodedLocation() {
    }
    
    public EncodedLocation(int mapRefNum, float x, float y) {
        this.mapRefNum = mapRefNum;
        this.x = x;
        this.y = y;
    }

    public int getMapRefNum() {
        return mapRefNum;
    }
    

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public String toString() {
        return "LOC(" + mapRefNum + "," + x + "," + y + ")";
    }

}
