/*
 * Compares two tuples on one column index, for sorting view rows.
 */
package com.sellenia.knowledgebase.util;

import com.sellenia.knowledgebase.Tuple;
import com.sellenia.knowledgebase.Value;

import java.util.Comparator;

/**
 * Orders tuples by the value of one column, null first.
 */
public class TupleComparator implements Comparator {

    private int column;

    public TupleComparator(int column) {
        this.column = column;
    }

    public int compare(Object a, Object b) {
        Value va = ((Tuple) a).getValue(column), vb = ((Tuple) b).getValue(column);
        if (va == null || vb == null) {
            // Two nulls are equal; otherwise the null side sorts first. Non-null values use
            // Value.compareTo: numbers by value, anything else by text.
            return va == vb ? 0 : (va == null ? -1 : 1);
        }
        return va.compareTo(vb);
    }
}
