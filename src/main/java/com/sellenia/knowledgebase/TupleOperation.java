package com.sellenia.knowledgebase;

public interface TupleOperation {

    /** @return false to stop */
    public boolean perform(Tuple tuple);
}
