/*
 * Stores a color as one packed ARGB int, which drives equality, hashing and the hexadecimal text.
 */
package com.sellenia.knowledgebase.value;

import com.sellenia.knowledgebase.Value;

import java.awt.Color;

public class ColorValue extends Value {

    private int rgba;

    ColorValue() {
    }

    public ColorValue(Color color) {
        rgba = color.getRGB();
    }

    public Value createCopy() {
        return new ColorValue(getColor());
    }

    public Color getColor() {
        // The true flag keeps the alpha byte, so a translucent color survives the round trip.
        return new Color(rgba, true);
    }

    public boolean equals(Object o) {
        return o instanceof ColorValue && ((ColorValue) o).rgba == rgba;
    }

    public int hashCode() {
        return rgba;
    }

    public String toString() {
        // Eight hex digits with alpha first: opaque red prints as #FFFF0000.
        return String.format("#%08X", Integer.valueOf(rgba));
    }
}
