package com.sellenia.knowledgebase;

/**
 * Which facts a view or walk covers.
 */
public interface FactDomain {

    public boolean matches(AssignmentChain chain);
}
