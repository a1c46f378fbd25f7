package com.sellenia.knowledgebase.transaction;

import com.sellenia.knowledgebase.KnowledgeBase;

/**
 * A change of a knowledge base, run in a transaction (which may be null when run directly).
 */
public interface KnowledgeBaseOperation {

    public void perform(KnowledgeBase kb, KnowledgeBaseTransaction transaction);
}
