package com.sellenia.math;

import com.sellenia.math.curve.Curve;

import java.io.PrintStream;
import java.util.Arrays;

/**
 * A histogram of integer signal values. bins[i] is the weight of the value first + i;
 * sum is the weight of the values heard and total the weight of all readings, including
 * the ones in which nothing was heard.
 */
public class CompactHistogram {

    /** A histogram of a signal that was not heard. Never changed. */
    public static final CompactHistogram EMPTY_HISTOGRAM = new CompactHistogram();

    /** Number of bins of the equal frequency summary. */
    private static final int EQUAL_FREQUENCY_BINS = 10;

    /**
     * first is meaningful only while bins is not empty; on an empty histogram getLastValue gives
     * first - 1.
     */
    private int first;
    private double sum;
    private double total;
    private double[] bins = new double[0];

    public CompactHistogram() {
    }

    public CompactHistogram(CompactHistogram other) {
        copy(other);
    }

    /** Replaces the state of this histogram with a copy of the other's. */
    public void copy(CompactHistogram other) {
        first = other.first;
        sum = other.sum;
        total = other.total;
        bins = other.bins.clone();
    }

    /** Adds weight to the bin of value v, growing the bins as needed. */
    private void addToBin(int v, double weight) {
        // A zero weight never creates a bin, so it cannot move first or grow the array.
        if (weight == 0) {
            return;
        }
        if (bins.length == 0) {
            first = v;
            bins = new double[] { weight };
            return;
        }
        if (v < first) {
            // Growing downward. With first 5, 3 bins and v 2, the new array has 6 bins, the old
            // ones start at index 3 and first becomes 2.
            double[] grown = new double[bins.length + first - v];
            System.arraycopy(bins, 0, grown, first - v, bins.length);
            bins = grown;
            first = v;
        } else if (v >= first + bins.length) {
            bins = Arrays.copyOf(bins, v - first + 1);
        }
        bins[v - first] += weight;
    }

    /** Drops the empty bins at both ends. */
    private void trim() {
        int lo = 0, hi = bins.length;
        // When all bins are zero, the array becomes empty.
        while (lo < hi && bins[lo] == 0) {
            lo++;
        }
        while (hi > lo && bins[hi - 1] == 0) {
            hi--;
        }
        if (lo > 0 || hi < bins.length) {
            bins = Arrays.copyOfRange(bins, lo, hi);
            first += lo;
        }
    }

    /** Adds a reading of value v with the given weight. */
    public void add(int value, double weight) {
        addToBin(value, weight);
        // sum and total grow together; total - sum is always the weight of the misses.
        sum += weight;
        total += weight;
    }

    public void add(CompactHistogram other) {
        add(other, 1.0);
    }

    /** Adds the readings of another histogram multiplied by the weight. */
    public void add(CompactHistogram other, double weight) {
        for (int i = 0; i < other.bins.length; i++) {
            addToBin(other.first + i, other.bins[i] * weight);
        }
        // The other's misses are added too, scaled by the same weight.
        sum += other.sum * weight;
        total += other.total * weight;
    }

    /** Adds a reading of a non-integer value, split between the two nearest values. */
    public void addDouble(double value, double weight) {
        // For 3.25 with weight 1, 0.75 goes to 3 and 0.25 to 4. A whole value gives f 0, so no bin
        // is made above it.
        int lo = (int) Math.floor(value);
        double f = value - lo;
        addToBin(lo, weight * (1 - f));
        addToBin(lo + 1, weight * f);
        sum += weight;
        total += weight;
    }

    /** Adds readings in which nothing was heard. */
    public void addTotal(double weight) {
        total += weight;
    }

    /** Smooths the values with the kernel [1/4, 1/2, 1/4], the given number of times. */
    public void makeSmoother(int steps) {
        for (int s = 0; s < steps && bins.length > 0; s++) {
            // Each step adds one bin at each end and keeps the bin total; first moves down by one.
            // Zero bins at the ends are not trimmed.
            double[] smooth = new double[bins.length + 2];
            for (int i = 0; i < bins.length; i++) {
                smooth[i] += bins[i] / 4;
                smooth[i + 1] += bins[i] / 2;
                smooth[i + 2] += bins[i] / 4;
            }
            bins = smooth;
            first--;
        }
    }

    public void scale(double factor) {
        for (int i = 0; i < bins.length; i++) {
            bins[i] *= factor;
        }
        sum *= factor;
        total *= factor;
        // A factor of 0 leaves every bin zero; trim then empties the array.
        trim();
    }

    public void scaleToTotal(double newTotal) {
        // A histogram with total 0 is left unchanged.
        if (total != 0) {
            scale(newTotal / total);
        }
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        // Only total changes; bins and sum stay, so the share of misses changes.
        this.total = total;
    }

    public double getSum() {
        return sum;
    }

    /** The share of the readings in which the signal was heard. */
    public double getPercentage() {
        return total == 0 ? 0 : sum / total;
    }

    /** The mean of the values heard, NaN when nothing was heard. */
    public double getAverage() {
        if (isEmpty()) {
            return Double.NaN;
        }
        double weighted = 0;
        for (int i = 0; i < bins.length; i++) {
            weighted += (first + i) * bins[i];
        }
        return weighted / sum;
    }

    /** The smallest value at which the heard weight up to it reaches p (0..1) of all heard. */
    public double getPercentile(double p) {
        if (isEmpty()) {
            return Double.NaN;
        }
        // The tiny reduction lets p = 1 still be reached when rounding leaves cumulative just
        // under sum. The bins[i] > 0 test makes p = 0 return the first value heard.
        double target = p * sum * (1 - 1e-12), cumulative = 0;
        for (int i = 0; i < bins.length; i++) {
            cumulative += bins[i];
            if (cumulative >= target && bins[i] > 0) {
                return first + i;
            }
        }
        // Reached only when rounding still leaves cumulative under the target.
        return getLastValue();
    }

    public double getMinimum() {
        return isEmpty() ? Double.NaN : first;
    }

    public double getMaximum() {
        return isEmpty() ? Double.NaN : getLastValue();
    }

    public int getFirstValue() {
        return first;
    }

    public int getLastValue() {
        return first + bins.length - 1;
    }

    /** The weight of a value relative to all readings. */
    public double getProb(int value) {
        int i = value - first;
        // Relative to all readings, misses included, so the probabilities of all values add up to
        // getPercentage.
        return (total == 0 || i < 0 || i >= bins.length) ? 0 : bins[i] / total;
    }

    public boolean isEmpty() {
        // A histogram with only misses counts as empty even when its total is positive.
        return sum == 0 || bins.length == 0;
    }

    public void printRow(PrintStream out) {
        out.print(first + ":");
        for (int i = 0; i < bins.length; i++) {
            out.print(" " + (float) bins[i]);
        }
    }

    public void printInfo(PrintStream out) {
        out.println("sum=" + sum + " total=" + total + " avg=" + getAverage()
                    + " min=" + getMinimum() + " max=" + getMaximum());
    }

    /** A copy in which the values below the limit count as not heard. */
    public CompactHistogram setLowerLimit(double lowerLimit) {
        CompactHistogram h = new CompactHistogram(this);
        // With first 3 and limit 5.5, values 3, 4 and 5 are dropped. total is unchanged, so their
        // weight becomes misses.
        for (int i = 0; i < h.bins.length && h.first + i < lowerLimit; i++) {
            h.sum -= h.bins[i];
            h.bins[i] = 0;
        }
        h.trim();
        return h;
    }

    /** The equal frequency summary of the values heard. */
    public EqualFrequencyHistogram getEqualFrequencyHistogram() {
        if (isEmpty()) {
            return new EqualFrequencyHistogram(new double[0], Double.NaN);
        }
        double[] bounds = new double[EQUAL_FREQUENCY_BINS + 1];
        for (int k = 0; k <= EQUAL_FREQUENCY_BINS; k++) {
            // Eleven bounds at the 0%, 10%, ..., 100% percentiles; the first is the minimum and
            // the last the maximum.
            bounds[k] = getPercentile(k / (double) EQUAL_FREQUENCY_BINS);
        }
        return new EqualFrequencyHistogram(bounds, getAverage());
    }

    /** A new histogram with each value v moved to function.getValue(v); misses are kept. */
    public CompactHistogram convert(Curve function) {
        CompactHistogram h = new CompactHistogram();
        // Starts with the misses only; addDouble adds the heard weight back, so total ends equal
        // to the original.
        h.total = total - sum;
        for (int i = 0; i < bins.length; i++) {
            h.addDouble(function.getValue(first + i), bins[i]);
        }
        // Splitting can leave zero bins at the ends.
        h.trim();
        return h;
    }

    /**
     * A weighted mixture of histograms, each taken relative to its total; an empty one
     * adds only readings in which nothing was heard. The result has total 1, or is null
     * when the weights add up to zero.
     */
    public static CompactHistogram combine(CompactHistogram[] histograms, double[] weights) {
        // weights must have at least as many entries as histograms; weights past the histograms
        // still count in the sum.
        double weightSum = 0;
        for (int i = 0; i < weights.length; i++) {
            weightSum += weights[i];
        }
        if (weightSum == 0) {
            return null;
        }
        CompactHistogram combined = new CompactHistogram();
        for (int i = 0; i < histograms.length; i++) {
            // Weights are normalized: 1 and 3 give 0.25 and 0.75.
            double w = weights[i] / weightSum;
            if (histograms[i].total > 0) {
                // Dividing by the histogram's own total makes it add exactly w to the combined
                // total.
                combined.add(histograms[i], w / histograms[i].total);
            } else {
                // A histogram without readings counts only as misses.
                combined.addTotal(w);
            }
        }
        combined.trim();
        return combined;
    }
}
