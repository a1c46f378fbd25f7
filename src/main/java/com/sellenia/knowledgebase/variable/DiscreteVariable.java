/*
 * Subclass of Variable whose constructors only pass a name on; the no-argument one passes null.
 */
package com.sellenia.knowledgebase.variable;

import com.sellenia.knowledgebase.Variable;

/**
 * A variable with discrete values.
 */
public class DiscreteVariable extends Variable {

    public DiscreteVariable(String name) {
        super(name);
    }

    /**
     * Package-private, so only code in this package can build an unnamed instance.
     */
    DiscreteVariable() {
        this(null);
    }
}
