/*
 * Names a variable whose values are continuous; it adds nothing to Variable beyond its kind.
 */
package com.sellenia.knowledgebase.variable;

import com.sellenia.knowledgebase.Variable;

/**
 * A variable with continuous values.
 */
public class ContinuousVariable extends Variable {

    public ContinuousVariable(String name) {
        super(name);
    }

    /**
     * Leaves the name null.
     */
    ContinuousVariable() {
        this(null);
    }
}
