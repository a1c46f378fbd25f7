package com.sellenia.knowledgebase.view;

import com.sellenia.knowledgebase.KnowledgeBaseView;
import com.sellenia.knowledgebase.Tuple;
import com.sellenia.knowledgebase.TupleOperation;
import com.sellenia.knowledgebase.Variable;
import com.sellenia.knowledgebase.util.TupleComparator;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * A view that holds its tuples: a snapshot of the knowledge base.
 */
public class ListKnowledgeBaseView implements KnowledgeBaseView {

    private Variable[] variables;
    private List tuples;

    /**
     * @param comparator the order of the tuples, or null
     */
    public ListKnowledgeBaseView(Variable[] variables, List tuples, Comparator comparator) {
        this.variables = variables;
        this.tuples = tuples;
        if (comparator != null) {
            Collections.sort(tuples, comparator);
        }
    }

    public void forEachTuple(TupleOperation op) {
        for (Iterator i = tuples.iterator(); i.hasNext() && op.perform((Tuple) i.next());) {
        }
    }

    /** A snapshot does not follow the knowledge base anyway. */
    public void freeze() {
    }

    public void sort(int column) {
        Collections.sort(tuples, new TupleComparator(column));
    }

    public List getTuples() {
        return Collections.unmodifiableList(tuples);
    }

    public Variable[] getVariables() {
        return variables;
    }
}
