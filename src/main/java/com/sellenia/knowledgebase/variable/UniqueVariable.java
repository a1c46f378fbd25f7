/*
 * Subclass of Variable whose constructors only pass a name on; the no-argument one passes null.
 */
package com.sellenia.knowledgebase.variable;

import com.sellenia.knowledgebase.Variable;

/**
 * A variable with unique values.
 */
public class UniqueVariable extends Variable {

    public UniqueVariable(String name) {
        super(name);
    }

    /**
     * Package-private, so only code in this package can build an unnamed instance.
     */
    UniqueVariable() {
        this(null);
    }
}
