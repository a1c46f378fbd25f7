package com.sellenia.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** Runs the three location programs and checks what they print. */
public class LocationProgramsTest {

    static String run(String program) throws Exception {
        // System.out is restored in finally, so a failing program does not leave output captured.
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            // The cast to Object passes the empty array as the single argument to main, rather
            // than spreading it as varargs.
            Class.forName("com.sellenia.location." + program)
                .getMethod("main", String[].class).invoke(null, (Object) new String[0]);
        } finally {
            System.setOut(old);
        }
        return out.toString();
    }

    static double[] numbers(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        assertTrue(regex + " in " + text, m.find());
        // There is one number per capture group, in order.
        double[] r = new double[m.groupCount()];
        for (int i = 0; i < r.length; i++) {
            r[i] = Double.parseDouble(m.group(i + 1));
        }
        return r;
    }

    @Test
    public void datumProgramRoundTripsEquatorPoint() throws Exception {
        String out = run("Datum");
        // WGS84 at latitude 0, longitude 30: x = a cos 30, y = a sin 30, and back to 30 E
        double[] v = numbers(out, "6378137\\.0  \\(([-0-9.E]+),([-0-9.E]+),([-0-9.E]+)\\)  ->  [0-9.E-]+ [NS] ([0-9.E-]+) E");
        // cos 30° = cos(π/6), and sin 30° = 0.5.
        assertEquals(6378137 * Math.cos(Math.PI / 6), v[0], 1e-6);
        assertEquals(6378137 * 0.5, v[1], 1e-6);
        assertEquals(0, v[2], 1e-6);
        assertEquals(30, v[3], 1e-9);
    }

    @Test
    public void llProjectionProgramPrintsPixelsAndScale() throws Exception {
        String out = run("LLProjection");
        // one degree is five pixels, so 10.5 E 10.1 N is half a degree east, a tenth north
        assertTrue(out, out.contains("10.1 N 10.5 E Altitude: 0.0 -> (2.5,0.5"));
        // 30 pixels for one arc second of longitude at 80 N
        double[] ppm = numbers(out, "Pixels per x: ([0-9.E-]+)");
        // One arc second of longitude at 80 N is a cos φ / sqrt(1 - e² sin² φ) times one second in
        // radians, using the WGS84 squared eccentricity.
        double secondOfLon = Math.PI / 180 / 3600 * 6378137 * Math.cos(Math.toRadians(80))
            / Math.sqrt(1 - 0.00669437999014 * Math.pow(Math.sin(Math.toRadians(80)), 2));
        assertEquals(30 / secondOfLon, ppm[0], 1e-3);
    }

    @Test
    public void utmProjectionProgramPrintsUtmOfPixels() throws Exception {
        String out = run("UTMProjection");
        // 5 pixels are 500 m, so 100 m a pixel from (300000, 50000)
        assertTrue(out, out.contains("(2.0,2.0,0.0) -> V 35 300200.0 50200.0"));
        // (2, 2) is 200 m east and north of (300000, 50000). (7, -4) is 700 m east and 400 m
        // south.
        assertTrue(out, out.contains("(7.0,-4.0,0.0) -> V 35 300700.0 49600.0"));
    }
}
