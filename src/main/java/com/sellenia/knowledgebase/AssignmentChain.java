package com.sellenia.knowledgebase;

/**
 * A chain of variable = value assignments: a fact, or a pattern in which a null value means
 * that the variable must have some value.
 */
public class AssignmentChain {

    private Variable variable;
    private Value value;
    private AssignmentChain next;

    AssignmentChain() {
    }

    public AssignmentChain(Variable variable, Value value) {
        this(variable, value, null);
    }

    public AssignmentChain(Variable variable, Value value, AssignmentChain next) {
        this.variable = variable;
        this.value = value;
        this.next = next;
    }

    public Variable getVariable() {
        return variable;
    }

    public Value getValue() {
        return value;
    }

    public AssignmentChain getNext() {
        return next;
    }

    /** The value of the first assignment of v, or null. */
    public Value findValue(Variable v) {
        for (AssignmentChain c = this; c != null; c = c.next) {
            if (c.variable.equals(v)) {
                return c.value;
            }
        }
        return null;
    }

    /** A new chain of this chain's assignments followed by the other's. */
    public AssignmentChain add(AssignmentChain other) {
        if (other == null) {
            return this;
        }
        return new AssignmentChain(variable, value, next == null ? other : next.add(other));
    }

    /**
     * Whether a record has every assignment of this pattern: a value for each variable,
     * which the pattern's value (when not null) matches.
     */
    public boolean matches(AssignmentChain record) {
        for (AssignmentChain c = this; c != null; c = c.next) {
            Value r = record == null ? null : record.findValue(c.variable);
            if (r == null || (c.value != null && !c.value.matches(r))) {
                return false;
            }
        }
        return true;
    }

    public String toString() {
        return variable + "=" + value + (next == null ? "" : ", " + next);
    }
}
