/*
 * Forwards each grouping edit to the grouping or group it concerns: creating a named group,
 * nesting one group under another, and adding a unique value to a group.
 */
package com.sellenia.knowledgebase.grouping;

import com.sellenia.knowledgebase.KnowledgeBase;
import com.sellenia.knowledgebase.value.UniqueValue;

/**
 * Changes the groupings of a knowledge base.
 */
public class ValueGroupingManager {

    private KnowledgeBase kb;

    public ValueGroupingManager(KnowledgeBase kb) {
        this.kb = kb;
    }

    public ValueGroup createGroup(ValueGrouping grouping, String name) {
        return grouping.createGroup(name);
    }

    public void addSubgroup(ValueGroup parent, ValueGroup child) {
        // A child already nested elsewhere is moved, not copied.
        parent.addSubGroup(child);
    }

    public void include(ValueGroup group, UniqueValue value) {
        group.include(value);
    }
}
