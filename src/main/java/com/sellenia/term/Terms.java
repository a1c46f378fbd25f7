package com.sellenia.term;

import java.util.Arrays;

/**
 * A set of terms (integer ids of signal sources).
 */
public class Terms {

    private int[] sortedTerms;

    public Terms(int[] terms) {
        // binarySearch in contains needs sorted order, and sorting a clone leaves the caller's
        // array as it was.
        sortedTerms = terms.clone();
        Arrays.sort(sortedTerms);
    }

    public boolean contains(int term) {
        return Arrays.binarySearch(sortedTerms, term) >= 0;
    }
}
