package com.sellenia.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.sellenia.math.CompactHistogram;
import com.sellenia.math.curve.GeneralCurve;

/** Calibration statistics from observations. */
public class CalibrationStatisticsTest {

    static final ChannelID CH1 = ChannelID.create(1, "00:00:00:00:00:01", "net");
    static final ChannelID CH2 = ChannelID.create(11, "00:00:00:00:00:02", "net");

    /**
     * The first reading is at time 0 and each later one at its index. Every reading holds one
     * signal from ch, all merged into the first.
     */
    static CalibrationData heard(ChannelID ch, int... rssis) {
        CalibrationData cd = new CalibrationData(new Observation(0L, new Signal[] { new Signal(ch, rssis[0]) }), 0);
        for (int i = 1; i < rssis.length; i++) {
            cd.add(new CalibrationData(new Observation(i, new Signal[] { new Signal(ch, rssis[i]) }), 0));
        }
        return cd;
    }

    @Test
    public void statisticsCombineAndConvert() {
        CalibrationData cd = heard(CH1, -60, -70, -80);
        assertEquals(-70, cd.getAttributeValue(CH1, CalibrationData.AVERAGE), 1e-9);
        assertEquals(-70, cd.getAttributeValue(CH1, CalibrationData.MEDIAN), 1e-9);
        // With the three readings -60, -70 and -80, P10 falls on the lowest and P90 on the
        // highest.
        assertEquals(-80, cd.getAttributeValue(CH1, CalibrationData.P10), 1e-9);
        assertEquals(-60, cd.getAttributeValue(CH1, CalibrationData.P90), 1e-9);
        assertEquals(-80, cd.getAttributeValue(CH1, CalibrationData.MINIMUM), 1e-9);
        assertEquals(1.0, cd.getAttributeValue(CH1, CalibrationData.SUCCESS), 1e-9);

        // where the other point did not hear CH1, half of the readings miss it
        CalibrationData combined = CalibrationData.combine(
            new CalibrationData[] { cd, heard(CH2, -50) }, new double[] { 1, 1 });
        // With weights 1 and 1, a success of 1.0 and one of 0 average to 0.5. The average over the
        // heard readings stays -70.
        assertEquals(0.5, combined.getAttributeValue(CH1, CalibrationData.SUCCESS), 1e-9);
        assertEquals(-70, combined.getAttributeValue(CH1, CalibrationData.AVERAGE), 1e-9);
        assertEquals(-50, combined.getAttributeValue(CH2, CalibrationData.AVERAGE), 1e-9);

        // a shift of +5 dB, and what falls below -70 dB is not heard
        CalibrationData converted = cd.convert(new GeneralCurve(new double[] { -100, 0 }, new double[] { 5, 5 }), -70);
        // The readings become -55, -65 and -75. -75 is dropped, so the average of -55 and -65 is
        // -60, and 2 of 3 are heard.
        assertEquals(-60, converted.getAttributeValue(CH1, CalibrationData.AVERAGE), 1e-9);
        assertEquals(2 / 3.0, converted.getAttributeValue(CH1, CalibrationData.SUCCESS), 1e-9);
        // A shift of -50 puts every reading at -110 or below, under -62, so nothing is heard and
        // convert gives null.
        assertNull(cd.convert(new GeneralCurve(new double[] { 0 }, new double[] { -50 }), -62));
    }

    @Test
    public void signalSamplePerSource() {
        CalibrationData cd = heard(CH1, -60, -70, -80);
        cd.add(heard(CH2, -40));
        DefaultSourceIDGenerator ids = new DefaultSourceIDGenerator();
        // The limit -75 drops -80 from the sample, so CH1 averages -60 and -70 to -65.
        SignalSample sample = SignalSampleUtil.toSignalSample(5L, cd, ids, -75);
        assertEquals(2, sample.size());
        assertEquals(-65, sample.getAverageOf(ids.getSourceID(CH1)), 1e-9);
        // CH2 at -40 is stronger than every CH1 reading.
        assertEquals(ids.getSourceID(CH2), sample.getStrongestSourceID());
        // the lower limit applies to the sample only
        assertEquals(-70, cd.getAttributeValue(CH1, CalibrationData.AVERAGE), 1e-9);
        // after clear() every channel is new again
        ids.clear();
        // After clear(), IDs are handed out from 0 in the order channels are asked for.
        assertEquals(0, ids.getSourceID(CH2));
        assertEquals(1, ids.getSourceID(CH1));
        assertEquals(2, ids.size());
        // the sample with most of the weight keeps the sources only it has
        SignalSample both = SignalSampleUtil.toSignalSample(5L, cd, ids, -100);
        SignalSample one = SignalSampleUtil.toSignalSample(6L, heard(CH2, -50), ids, -100);
        // With 0.9, CH1, which only both has, stays. With 0.1, only the single source of one is
        // left.
        assertEquals(2, SignalSample.combine(both, one, 0.9).size());
        assertEquals(1, SignalSample.combine(both, one, 0.1).size());
    }

    @Test
    public void channelIdentity() {
        // renaming onto a taken name leaves local IDs unique
        ChannelID a = ChannelID.create(1, "00:00:00:00:0A:01", "n");
        ChannelID b = ChannelID.create(1, "00:00:00:00:0A:02", "n");
        // Gives a the base station ID that b already has.
        ChannelID.changeBsID("00:00:00:00:0A:01", -1, "00:00:00:00:0A:02", -1);
        ChannelID c = ChannelID.create(1, "00:00:00:00:0A:03", "n");
        // c must get a local ID that neither channel holds.
        assertNotEquals(b.getLocalID(), c.getLocalID());
        assertNotEquals(a.getLocalID(), c.getLocalID());
        // keyed by base station ID only, a renamed channel is found under its new ID
        ChannelID.useOnlyBsID = true;
        // useOnlyBsID is static, so the finally resets it for the other tests.
        try {
            ChannelID d = ChannelID.create(1, "00:00:00:00:0B:01", "n");
            ChannelID.changeBsID("00:00:00:00:0B:01", -1, "00:00:00:00:0B:02", -1);
            // Only the base station ID is looked up, so the renamed ID finds d, and so does a
            // different net ID.
            assertSame(d, ChannelID.create(1, "00:00:00:00:0B:02", "n"));
            ChannelID.changeNetID("n", "m");
            assertSame(d, ChannelID.create(1, "00:00:00:00:0B:02", "m"));
        } finally {
            ChannelID.useOnlyBsID = false;
        }
        // channels not yet numbered are equal only where their hash codes will be
        ChannelID lower = new ChannelID();
        lower.setBsID("00:00:00:00:0c:01");
        ChannelID upper = new ChannelID();
        upper.setBsID("00:00:00:00:0C:01");
        assertFalse(lower.equals(upper));
    }

    @Test
    public void histogramRules() {
        CompactHistogram h = new CompactHistogram();
        h.add(-70, 1.0);
        h.addTotal(1.0);
        // Smoothing by 2 spreads the reading to -72, but the average stays at -70.
        h.makeSmoother(2);
        assertEquals(-72, h.getMinimum(), 0);
        assertEquals(-70, h.getAverage(), 1e-9);
        // One heard reading of weight 1 over a total of 2.0 gives 0.5.
        assertEquals(0.5, h.getPercentage(), 1e-9);

        // combining with a point that did not hear the signal leaves the inputs alone
        CompactHistogram mix = CompactHistogram.combine(
            new CompactHistogram[] { h, CompactHistogram.EMPTY_HISTOGRAM }, new double[] { 3, 1 });
        // 0.5 × 3/4 + 0 × 1/4 = 0.375. The input totals below are unchanged.
        assertEquals(0.375, mix.getPercentage(), 1e-9);
        assertEquals(2.0, h.getTotal(), 1e-9);
        assertEquals(0, CompactHistogram.EMPTY_HISTOGRAM.getTotal(), 0);
        // When the weights add up to zero, combine gives null.
        assertNull(CompactHistogram.combine(new CompactHistogram[] { h }, new double[] { 0 }));

        // an absolute conversion keeps the readings that missed
        CompactHistogram dbm = h.convert(new GeneralCurve(new double[] { -80, -60 }, new double[] { -90, -50 }));
        // The curve maps -80 to -90 and -60 to -50, so -70 maps to -70. The misses still count, so
        // the share stays 0.5.
        assertEquals(-70, dbm.getAverage(), 1e-9);
        assertEquals(0.5, dbm.getPercentage(), 1e-9);
    }
}
