/*
 * Mutable map bean holding image size, scale, an image source and the DataIDs of two stored
 * images; accept hands itself to a ModelElementVisitor. Fields stay zero or null until set.
 */
package com.sellenia.model.imp;

import com.sellenia.document.DataID;
import com.sellenia.model.Map;
import com.sellenia.model.ModelElementVisitor;

import java.net.MalformedURLException;
import java.net.URL;

public class MapImp implements Map
{
    /**
     * Kept as the URL's external form; getImageSource builds a new URL from it on each call.
     */
    private String imageSource;
    private int width;
    private int height;
    /**
     * Pixels per meter, going by setScale's parameter; 0 until set.
     */
    private double scale;
    private DataID mapImageDataID;
    private DataID mapImagePostCardDataID;

    public MapImp() {
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public URL getImageSource() {
        try {
            return imageSource == null ? null : new URL(imageSource);
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public void setImageSource(URL imageURL) {
        // A null URL clears the stored source, so getImageSource then returns null.
        imageSource = imageURL == null ? null : imageURL.toExternalForm();
    }

    public DataID getMapImageDataID() {
        return mapImageDataID;
    }

    public DataID getMapImagePostCardDataID() {
        return mapImagePostCardDataID;
    }

    public void setMapImageDataID(DataID imageDataID) {
        mapImageDataID = imageDataID;
    }

    public void setMapImagePostCardDataID(DataID cardDataID) {
        mapImagePostCardDataID = cardDataID;
    }

    public void setScale(double pixelsPerMeter) {
        scale = pixelsPerMeter;
    }

    public double getScale() {
        return scale;
    }

    public void accept(ModelElementVisitor v) {
        v.visit(this);
    }
}
