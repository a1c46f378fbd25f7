package com.sellenia.util.graphics;

import java.awt.Color;

/**
 * Colour helpers.
 */
public class ColorUtils {

    /** The colour at a location (0 .. colors.length - 1) of a linear scale through the colours. */
    public static Color getColor(Color[] colors, double location) {
        double loc = Math.max(0, Math.min(colors.length - 1, location));
        int i = (int) Math.floor(loc);
        double f = loc - i;
        Color a = colors[i], b = colors[Math.min(i + 1, colors.length - 1)];
        return new Color(mix(a.getRed(), b.getRed(), f), mix(a.getGreen(), b.getGreen(), f),
                         mix(a.getBlue(), b.getBlue(), f), mix(a.getAlpha(), b.getAlpha(), f));
    }

    private static int mix(int a, int b, double f) {
        return (int) Math.round(a + (b - a) * f);
    }
}
