package com.sellenia.knowledgebase;

public interface AssignmentChainOperation {

    /** @return false to stop */
    public boolean perform(AssignmentChain chain);
}
