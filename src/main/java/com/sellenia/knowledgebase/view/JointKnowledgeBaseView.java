/*
 * Builds a nested-loop join of two views into a ListKnowledgeBaseView snapshot. Inside the super
 * call, join builds the tuples and concat builds the variable list from the chosen left and right
 * columns. join pairs every left tuple with every right tuple. It keeps a pair when the matcher
 * returns 0 or, with no matcher, when agree finds the shared variables equal. columns then fills
 * each result tuple from both sides.
 */
package com.sellenia.knowledgebase.view;

import com.sellenia.knowledgebase.KnowledgeBaseView;
import com.sellenia.knowledgebase.Tuple;
import com.sellenia.knowledgebase.Value;
import com.sellenia.knowledgebase.Variable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.ObjectUtils;

/**
 * The join of two views: for each pair of a left and a right tuple that the matcher finds
 * equal (with no matcher, that agree on the variables the views share), a tuple of the left
 * columns of the left one and the right columns of the right one.
 */
public class JointKnowledgeBaseView extends ListKnowledgeBaseView {

    public JointKnowledgeBaseView(KnowledgeBaseView left, KnowledgeBaseView right,
                                  Variable[] leftColumns, Variable[] rightColumns, Comparator matcher) {
        // The matcher also becomes the sort order of the joined tuples, so with a non-null matcher
        // the result is sorted by it; with null it stays in left-major order.
        super(concat(leftColumns, rightColumns), join(left, right, leftColumns, rightColumns, matcher), matcher);
    }

    /**
     * A null array counts as empty, so concat(null, {a, b}) gives {a, b}; left columns always come
     * first.
     */
    private static Variable[] concat(Variable[] a, Variable[] b) {
        List all = new ArrayList();
        all.addAll(Arrays.asList(a == null ? new Variable[0] : a));
        all.addAll(Arrays.asList(b == null ? new Variable[0] : b));
        return (Variable[]) all.toArray(new Variable[all.size()]);
    }

    /**
     * Compares left.size times right.size pairs, and right.getTuples() is fetched again for each
     * left tuple.
     */
    private static List join(KnowledgeBaseView left, KnowledgeBaseView right,
                             Variable[] leftColumns, Variable[] rightColumns, Comparator matcher) {
        List joined = new ArrayList();
        for (Iterator i = left.getTuples().iterator(); i.hasNext();) {
            Tuple l = (Tuple) i.next();
            for (Iterator j = right.getTuples().iterator(); j.hasNext();) {
                Tuple r = (Tuple) j.next();
                // Example with no matcher: left variables {A, B}, right {B, C}; the pair is kept
                // only when both B values are equal.
                if (matcher != null ? matcher.compare(l, r) == 0 : agree(left, l, right, r)) {
                    List values = columns(left, l, leftColumns);
                    values.addAll(columns(right, r, rightColumns));
                    joined.add(new Tuple((Value[]) values.toArray(new Value[values.size()])));
                }
            }
        }
        return joined;
    }

    /**
     * Looks up each left variable's position in the right view's variable list; variables found in
     * only one view are skipped. With no shared variable every pair agrees, giving the cross
     * product. ObjectUtils.equals counts two nulls as equal.
     */
    private static boolean agree(KnowledgeBaseView left, Tuple l, KnowledgeBaseView right, Tuple r) {
        List rightVariables = Arrays.asList(right.getVariables());
        Variable[] leftVariables = left.getVariables();
        for (int i = 0; i < leftVariables.length; i++) {
            int k = rightVariables.indexOf(leftVariables[i]);
            if (k >= 0 && !ObjectUtils.equals(l.getValue(i), r.getValue(k))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the values of the given columns in the given order, each found by its position in
     * the view's variables; null columns give an empty list.
     */
    private static List columns(KnowledgeBaseView view, Tuple t, Variable[] columns) {
        List values = new ArrayList();
        List variables = Arrays.asList(view.getVariables());
        for (int i = 0; columns != null && i < columns.length; i++) {
            values.add(t.getValue(variables.indexOf(columns[i])));
        }
        return values;
    }
}
