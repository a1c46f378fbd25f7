package com.sellenia.knowledgebase;

import java.util.List;

/**
 * Tuples selected from a knowledge base.
 */
public interface KnowledgeBaseView {

    public void forEachTuple(TupleOperation op);

    /** Stops following the knowledge base; the tuples stay. */
    public void freeze();

    public void sort(int column);

    public List getTuples();

    public Variable[] getVariables();
}
