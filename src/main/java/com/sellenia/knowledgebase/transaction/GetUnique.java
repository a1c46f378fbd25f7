/*
 * Runs as a transaction operation that looks up, and may create, a unique value. It can also be
 * run directly with a null transaction; then the knowledge base still changes, but no event or
 * result is recorded.
 */
package com.sellenia.knowledgebase.transaction;

import com.sellenia.knowledgebase.AssignmentChain;
import com.sellenia.knowledgebase.KnowledgeBase;
import com.sellenia.knowledgebase.Value;
import com.sellenia.knowledgebase.ValueOperation;
import com.sellenia.knowledgebase.Variable;
import com.sellenia.knowledgebase.value.UniqueValue;

/**
 * Finds the unique whose properties match the constraints (and that is of the type, when
 * one is given), or creates it when asked: the constraints with values become its
 * properties, it becomes its own type, and the initial properties are set. The unique is
 * the transaction's data.
 */
public class GetUnique implements KnowledgeBaseOperation {

    private AssignmentChain constraints;
    private AssignmentChain initialProperties;
    private Variable type;
    private boolean create;

    public GetUnique(Variable variable, Value value, AssignmentChain initialProperties, Variable type, boolean create) {
        this(new AssignmentChain(variable, value), initialProperties, type, create);
    }

    public GetUnique(AssignmentChain constraints, AssignmentChain initialProperties, Variable type, boolean create) {
        this.constraints = constraints;
        this.initialProperties = initialProperties;
        this.type = type;
        this.create = create;
    }

    public GetUnique(AssignmentChain constraints, Variable type, boolean create) {
        this(constraints, null, type, create);
    }

    public void perform(final KnowledgeBase kb, KnowledgeBaseTransaction transaction) {
        // A one-element array, because the anonymous ValueOperation must write the result and can
        // only capture final locals.
        final UniqueValue[] found = new UniqueValue[1];
        if (type == null) {
            found[0] = kb.findUnique(constraints);
        } else {
            kb.forEachUnique(constraints, new ValueOperation() {
                public boolean perform(Value value) {
                    // A unique counts as being of the type only when its type property holds the
                    // unique itself, as the creation step below sets it.
                    if (value.equals(kb.getProperty((UniqueValue) value, type))) {
                        found[0] = (UniqueValue) value;
                    }
                    // Returning false once a match is set stops the walk, so the first match in
                    // iteration order wins.
                    return found[0] == null;
                }
            });
        }
        if (found[0] == null && create) {
            found[0] = kb.createUniqueValue(true);
            // Constraint entries with a null value are not stored as properties.
            setProperties(kb, found[0], constraints);
            if (type != null) {
                kb.setProperty(found[0], type, found[0]);
            }
            // Initial properties are set after the constraints and the type property.
            setProperties(kb, found[0], initialProperties);
            if (transaction != null) {
                transaction.addEvent(new UniqueValueCreated(found[0]));
            }
        }
        // Example: with create false and no match, found stays null and the data becomes null.
        if (transaction != null) {
            transaction.setData(found[0]);
        }
    }

    private static void setProperties(KnowledgeBase kb, UniqueValue unique, AssignmentChain chain) {
        // Walks the chain to its end; a null chain sets nothing.
        for (AssignmentChain c = chain; c != null; c = c.getNext()) {
            if (c.getValue() != null) {
                kb.setProperty(unique, c.getVariable(), c.getValue());
            }
        }
    }
}
