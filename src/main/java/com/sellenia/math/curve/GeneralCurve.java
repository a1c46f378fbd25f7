package com.sellenia.math.curve;

/**
 * A curve through given points, linear between them and constant beyond the ends.
 */
public class GeneralCurve implements Curve {

    private double[] xs;
    private double[] ys;

    /**
     * @param xs increasing x values of the points
     * @param ys the y values of the points
     */
    public GeneralCurve(double[] xs, double[] ys) {
        this.xs = xs;
        this.ys = ys;
    }

    public double getValue(double x) {
        int n = xs.length;
        if (x <= xs[0]) {
            return ys[0];
        }
        if (x >= xs[n - 1]) {
            return ys[n - 1];
        }
        int i = 1;
        while (xs[i] < x) {
            i++;
        }
        double f = (x - xs[i - 1]) / (xs[i] - xs[i - 1]);
        return ys[i - 1] + f * (ys[i] - ys[i - 1]);
    }
}
