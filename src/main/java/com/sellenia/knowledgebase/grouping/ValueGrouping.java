package com.sellenia.knowledgebase.grouping;

import com.sellenia.knowledgebase.Variable;
import com.sellenia.knowledgebase.value.UniqueValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The named groups of the unique values of one variable. Group names need not be unique.
 */
public class ValueGrouping {

    private String name;
    private Variable variable;
    private List groups = new ArrayList(); // every group, in creation order

    ValueGrouping() {
    }

    public ValueGrouping(String name, Variable variable) {
        this.name = name;
        this.variable = variable;
    }

    public String getName() {
        return name;
    }

    public Variable getVariable() {
        return variable;
    }

    public ValueGroup createGroup(String name) {
        ValueGroup group = new ValueGroup(this, name);
        groups.add(group);
        return group;
    }

    /** The first group with the name. */
    public ValueGroup findGroup(String name) {
        for (Iterator i = groups.iterator(); i.hasNext();) {
            ValueGroup g = (ValueGroup) i.next();
            if (g.getName().equals(name)) {
                return g;
            }
        }
        return null;
    }

    /** The first group of root's subtree (root included; all groups for a null root) that holds the value. */
    public ValueGroup findGroup(ValueGroup root, UniqueValue value) {
        if (root == null) {
            for (Iterator i = groups.iterator(); i.hasNext();) {
                ValueGroup g = (ValueGroup) i.next();
                if (g.contains(value)) {
                    return g;
                }
            }
            return null;
        }
        if (root.contains(value)) {
            return root;
        }
        for (Iterator i = root.getSubGroups().iterator(); i.hasNext();) {
            ValueGroup found = findGroup((ValueGroup) i.next(), value);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public void addSubGroup(ValueGroup parent, ValueGroup child) {
        parent.addSubGroup(child);
    }

    void forget(ValueGroup group) {
        groups.remove(group);
        for (Iterator i = group.getSubGroups().iterator(); i.hasNext();) {
            forget((ValueGroup) i.next());
        }
    }
}
