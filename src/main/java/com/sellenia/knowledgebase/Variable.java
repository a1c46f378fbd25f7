package com.sellenia.knowledgebase;

/**
 * A named attribute of knowledge-base records. Variables are equal when their names are.
 */
public abstract class Variable {

    private String name;

    protected Variable(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String toString() {
        return name;
    }

    public boolean equals(Object o) {
        return o instanceof Variable && name.equals(((Variable) o).name);
    }

    public int hashCode() {
        return name.hashCode();
    }
}
