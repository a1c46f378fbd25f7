package com.sellenia.math.curve;

/**
 * A function of one variable.
 */
public interface Curve {

    public double getValue(double x);
}
