package com.sellenia.knowledgebase;

import com.sellenia.knowledgebase.grouping.ValueGrouping;
import com.sellenia.knowledgebase.grouping.ValueGroupingManager;
import com.sellenia.knowledgebase.value.UniqueValue;

import java.util.Comparator;
import java.util.Map;

/**
 * Unique values (entities) with their properties, facts, and groupings of unique values.
 */
public interface KnowledgeBase {

    public UniqueValue createUniqueValue(boolean register);

    public void setProperty(UniqueValue unique, Variable variable, Value value);

    public Value getProperty(UniqueValue unique, Variable variable);

    public Map getProperties(UniqueValue unique);

    public void add(AssignmentChain fact);

    /** The first unique whose properties match the pattern. */
    public UniqueValue findUnique(AssignmentChain constraints);

    public UniqueValue findUnique(Variable variable, Value value);

    public void forEachUnique(ValueOperation op);

    public void forEachUnique(AssignmentChain constraints, ValueOperation op);

    /** Runs op on the facts and on the property records of the uniques that the domain covers. */
    public void forEachChain(FactDomain domain, AssignmentChainOperation op);

    public KnowledgeBaseView createView(FactDomain domain, Variable[] variables);

    public KnowledgeBaseView createView(FactDomain domain, Variable[] variables, Comparator comparator);

    public KnowledgeBaseView createPropertiesView(Variable[] variables);

    public ValueGrouping createGrouping(String name, Variable variable);

    public ValueGrouping getGrouping(String name);

    public Map getGroupings();

    public ValueGroupingManager getValueGroupingManager();
}
