/*
 * A plain mutable holder for a stored image: the data id of its blob plus its pixel width and
 * height, each readable and settable on its own.
 */
package com.sellenia.knowledgebase.value;

import com.sellenia.document.DataID;

/**
 * An image stored as a data blob of the database, with its size in pixels.
 */
public class Image {

    private DataID imageDataID;
    private int width;
    private int height;

    /**
     * The no-argument constructor leaves the id null and both sizes zero until the setters fill
     * them.
     */
    public Image() {
    }

    public Image(DataID imageDataID, int width, int height) {
        this.imageDataID = imageDataID;
        this.width = width;
        this.height = height;
    }

    public DataID getImageDataID() {
        return imageDataID;
    }

    public void setImageDataID(DataID imageDataID) {
        this.imageDataID = imageDataID;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
