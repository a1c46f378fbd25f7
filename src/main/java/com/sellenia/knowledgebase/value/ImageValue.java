/*
 * Wraps an Image as a value; its text shows the data id and the size.
 */
package com.sellenia.knowledgebase.value;

import com.sellenia.knowledgebase.Value;

public class ImageValue extends Value {

    private Image image;

    ImageValue() {
    }

    public ImageValue(Image image) {
        this.image = image;
    }

    public Value createCopy() {
        // The copy gets a new Image with the same id and size, so setters called on the copy's
        // image leave this one alone.
        return new ImageValue(new Image(image.getImageDataID(), image.getWidth(), image.getHeight()));
    }

    public Image getImage() {
        return image;
    }

    public String toString() {
        return "image " + image.getImageDataID() + " " + image.getWidth() + "x" + image.getHeight();
    }
}
