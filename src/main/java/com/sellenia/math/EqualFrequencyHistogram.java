package com.sellenia.math;

/**
 * A summary of a distribution by bins of equal weight: the increasing values at which the
 * cumulative weight reaches 0, 1/n, ..., 1 of the whole.
 */
public class EqualFrequencyHistogram {

    private double[] bounds;
    private double average;

    public EqualFrequencyHistogram(double[] bounds, double average) {
        this.bounds = bounds;
        this.average = average;
    }

    public double getAverage() {
        return average;
    }

    /** The highest value, NaN when empty. */
    public double getMaximum() {
        return bounds.length == 0 ? Double.NaN : bounds[bounds.length - 1];
    }

    /** Averages the bounds of two summaries with weight w1 for the first and 1 - w1 for the second. */
    public static EqualFrequencyHistogram combine(EqualFrequencyHistogram h1, EqualFrequencyHistogram h2, double w1) {
        if (h1.bounds.length == 0) {
            return h2;
        }
        if (h2.bounds.length == 0) {
            return h1;
        }
        double[] bounds = new double[h1.bounds.length];
        for (int k = 0; k < bounds.length; k++) {
            bounds[k] = w1 * h1.bounds[k] + (1 - w1) * h2.bounds[k];
        }
        return new EqualFrequencyHistogram(bounds, w1 * h1.average + (1 - w1) * h2.average);
    }

    public String toString() {
        StringBuffer buf = new StringBuffer("EFH(avg=" + average);
        for (int k = 0; k < bounds.length; k++) {
            buf.append(k == 0 ? ";" : ",").append(bounds[k]);
        }
        return buf.append(")").toString();
    }
}
