package com.sellenia.term;

/**
 * Values of terms (for example signal strengths of signal sources) in one measurement.
 */
public class TermMap {

    private int[] terms = new int[0];
    private float[] values = new float[0];

    public TermMap() {
    }

    public TermMap(int[] terms, float[] values) {
        this.terms = terms;
        this.values = values;
    }

    /** Sorts the pairs by term. */
    public void sort() {
        for (int i = 1; i < terms.length; i++) {
            int t = terms[i];
            float v = values[i];
            int j = i - 1;
            for (; j >= 0 && terms[j] > t; j--) {
                terms[j + 1] = terms[j];
                values[j + 1] = values[j];
            }
            terms[j + 1] = t;
            values[j + 1] = v;
        }
    }

    /** A copy holding only the pairs whose term is in the given set. */
    public TermMap createFilteredCopy(Terms filter) {
        int n = 0;
        for (int i = 0; i < terms.length; i++) {
            if (filter.contains(terms[i])) {
                n++;
            }
        }
        TermMap copy = new TermMap(new int[n], new float[n]);
        n = 0;
        for (int i = 0; i < terms.length; i++) {
            if (filter.contains(terms[i])) {
                copy.terms[n] = terms[i];
                copy.values[n++] = values[i];
            }
        }
        return copy;
    }

    public String toString() {
        StringBuffer buf = new StringBuffer("{");
        for (int i = 0; i < terms.length; i++) {
            buf.append(i > 0 ? "," : "").append(terms[i]).append("=").append(values[i]);
        }
        return buf.append("}").toString();
    }
}
