package com.sellenia.knowledgebase;

import com.sellenia.knowledgebase.transaction.KnowledgeBaseOperation;
import com.sellenia.knowledgebase.transaction.KnowledgeBaseTransaction;
import com.sellenia.knowledgebase.value.UniqueValue;

import java.util.Comparator;

/**
 * A knowledge base that can be edited in transactions.
 */
public interface KnowledgeBaseDocument extends KnowledgeBase {

    /** Finds, or when asked creates, the unique with variable = value (and of the type when not null). */
    public UniqueValue getUnique(Variable variable, Value value, Variable type, boolean create);

    public UniqueValue getUnique(Variable variable, Value value, boolean create);

    public void setProperties(UniqueValue unique, AssignmentChain properties);

    public void removeProperties(UniqueValue unique);

    /** Removes the facts that match the pattern. */
    public void remove(AssignmentChain pattern);

    /** One tuple per unique whose properties have the required variables (all when required is null). */
    public KnowledgeBaseView createPropertiesView(FactDomain domain, Variable[] variables, boolean[] required,
                                                  Comparator comparator);

    public KnowledgeBaseTransaction createTransaction();

    /** Runs the operation in a transaction of its own. */
    public void schedule(KnowledgeBaseOperation op);
}
