package com.sellenia.debug;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Debug output files and number formats.
 */
public class Debug {

    private static final Map streams = new HashMap();
    private static final Map formats = new HashMap();

    /** A stream writing the named debug file in the working directory; the same one for the same name. */
    public static synchronized PrintStream getPrintStream(String fileName) {
        PrintStream out = (PrintStream) streams.get(fileName);
        if (out == null) {
            try {
                out = new PrintStream(new FileOutputStream(fileName), true);
            } catch (FileNotFoundException e) {
                out = System.err;
            }
            streams.put(fileName, out);
        }
        return out;
    }

    /** A format with the given number of fraction digits. */
    public static synchronized NumberFormat getFormat(int fractionDigits) {
        Integer key = Integer.valueOf(fractionDigits);
        NumberFormat format = (NumberFormat) formats.get(key);
        if (format == null) {
            format = NumberFormat.getNumberInstance();
            format.setMinimumFractionDigits(fractionDigits);
            format.setMaximumFractionDigits(fractionDigits);
            formats.put(key, format);
        }
        return format;
    }
}
