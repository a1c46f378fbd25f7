/*
 * Keeps a set of unique values and a list of child groups, forming a tree inside one grouping.
 * Members can be added, removed or cleared freely, and including a value twice changes nothing.
 * addSubGroup keeps each child under one parent by detaching it from its old parent first.
 * removeSubGroup also tells the grouping to drop the child's whole subtree from its flat list of
 * groups.
 */
package com.sellenia.knowledgebase.grouping;

import com.sellenia.knowledgebase.value.UniqueValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A named group of unique values with subgroups.
 */
public class ValueGroup {

    private ValueGrouping grouping;
    private String name;
    private ValueGroup parent;
    /**
     * A LinkedHashSet makes getMembers iterate in the order of first inclusion; UniqueValue
     * equality is by id.
     */
    private Set members = new LinkedHashSet();
    private List subGroups = new ArrayList();

    ValueGroup() {
    }

    ValueGroup(ValueGrouping grouping, String name) {
        this.grouping = grouping;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Collection getMembers() {
        return Collections.unmodifiableSet(members);
    }

    public boolean contains(UniqueValue value) {
        return members.contains(value);
    }

    public void include(UniqueValue value) {
        members.add(value);
    }

    public void exclude(UniqueValue value) {
        members.remove(value);
    }

    public void clear() {
        members.clear();
    }

    /** Moves the child here from its old parent. */
    public void addSubGroup(ValueGroup child) {
        // Without this, the child would be listed under both parents while its parent field named
        // only the new one.
        if (child.parent != null) {
            child.parent.subGroups.remove(child);
        }
        child.parent = this;
        subGroups.add(child);
    }

    /** Removes the child and its subgroups from the grouping. */
    public void removeSubGroup(ValueGroup child) {
        if (subGroups.remove(child)) {
            child.parent = null;
            // The grouping drops the child and, recursively, its subgroups from its own list; the
            // child still keeps its subgroups.
            grouping.forget(child);
        }
    }

    /** The direct subgroup with the name. */
    public ValueGroup findSubgroup(String name) {
        // Linear scan over direct children only; the first match wins and null means none.
        for (Iterator i = subGroups.iterator(); i.hasNext();) {
            ValueGroup g = (ValueGroup) i.next();
            if (g.name.equals(name)) {
                return g;
            }
        }
        return null;
    }

    public Collection getSubGroups() {
        return Collections.unmodifiableList(subGroups);
    }

    public String toString() {
        return name;
    }
}
