/*
 * Collects antecedent and consequent assignments in two maps keyed by variable, then links them
 * into one assignment chain. Because the maps are LinkedHashMaps, setting a variable again keeps
 * its first position but takes the latest value.
 */
package com.sellenia.knowledgebase.util;

import com.sellenia.knowledgebase.AssignmentChain;
import com.sellenia.knowledgebase.Value;
import com.sellenia.knowledgebase.Variable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds facts; setting a variable again replaces its value.
 */
public class FactBuilder {

    private Map antecedents = new LinkedHashMap();
    private Map consequents = new LinkedHashMap();

    public void setAntecedent(Variable variable, Value value) {
        antecedents.put(variable, value);
    }

    public void setConsequent(Variable variable, Value value) {
        consequents.put(variable, value);
    }

    /** A new fact of the antecedents followed by the consequents. */
    public AssignmentChain createFact() {
        List entries = new ArrayList(antecedents.entrySet());
        entries.addAll(consequents.entrySet());
        // Stays null when both maps are empty, so an empty builder yields null.
        AssignmentChain fact = null;
        // Builds from the last entry back to the first. A variable set both as antecedent and as
        // consequent appears twice in the chain.
        for (int i = entries.size() - 1; i >= 0; i--) {
            Map.Entry e = (Map.Entry) entries.get(i);
            fact = new AssignmentChain((Variable) e.getKey(), (Value) e.getValue(), fact);
        }
        return fact;
    }
}
