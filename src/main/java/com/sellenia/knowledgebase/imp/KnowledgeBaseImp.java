/*
 * Holds a knowledge base in memory: facts in a list and, for each registered unique, a map of
 * variable to value in the order each variable was first set. Each method that reads or changes
 * this state is synchronized on the instance, and KnowledgeBaseTransaction locks the same object,
 * so scheduled operations and direct calls do not interleave. Queries turn each unique's map into
 * an AssignmentChain through propertyChain and then treat it like a fact, so findUnique,
 * forEachChain and the views match patterns and domains the same way on both. getUnique and
 * schedule run their work through a KnowledgeBaseTransaction.
 */
package com.sellenia.knowledgebase.imp;

import com.sellenia.knowledgebase.AssignmentChain;
import com.sellenia.knowledgebase.AssignmentChainOperation;
import com.sellenia.knowledgebase.FactDomain;
import com.sellenia.knowledgebase.KnowledgeBaseDocument;
import com.sellenia.knowledgebase.KnowledgeBaseView;
import com.sellenia.knowledgebase.Tuple;
import com.sellenia.knowledgebase.Value;
import com.sellenia.knowledgebase.ValueOperation;
import com.sellenia.knowledgebase.Variable;
import com.sellenia.knowledgebase.grouping.ValueGrouping;
import com.sellenia.knowledgebase.grouping.ValueGroupingManager;
import com.sellenia.knowledgebase.transaction.GetUnique;
import com.sellenia.knowledgebase.transaction.KnowledgeBaseOperation;
import com.sellenia.knowledgebase.transaction.KnowledgeBaseTransaction;
import com.sellenia.knowledgebase.value.UniqueValue;
import com.sellenia.knowledgebase.view.ListKnowledgeBaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A knowledge base in memory. Its records are the facts and, for each registered unique,
 * the chain of its properties. Values are stored and handed out as they are, not copied.
 */
public class KnowledgeBaseImp implements KnowledgeBaseDocument {

    /**
     * Next number for createUniqueValue; it must stay above the int of every stored unique, which
     * setProperty and initializeAfterLoad keep.
     */
    private int nextUniqueId = 1;
    /**
     * Kept in add order; the same chain may be added more than once.
     */
    private List facts = new ArrayList(); // AssignmentChain
    /**
     * Insertion order decides the order of forEachUnique, of the property records and of each
     * property chain; replacing a value keeps its variable's place.
     */
    private Map properties = new LinkedHashMap(); // UniqueValue -> Map of Variable -> Value
    /**
     * createGrouping with a name already present replaces the earlier grouping but keeps its place
     * in the order.
     */
    private Map groupings = new LinkedHashMap(); // String -> ValueGrouping
    private List indexedVariables = new ArrayList(); // Variable
    /**
     * Not serialized, so it is null after loading until getValueGroupingManager builds it again.
     */
    private transient ValueGroupingManager groupingManager;

    public KnowledgeBaseImp() {
    }

    /** Called once a stored knowledge base is read. */
    public synchronized void initializeAfterLoad() {
        // Raises the counter past the largest int of the registered uniques, e.g. uniques 3 and 7
        // give 8. Uniques created without registration and never given a property are not counted.
        for (Iterator i = properties.keySet().iterator(); i.hasNext();) {
            nextUniqueId = Math.max(nextUniqueId, ((UniqueValue) i.next()).getIntValue() + 1);
        }
    }

    /** Records a variable whose facts are looked up by value. */
    public synchronized void addIndexedVariable(Variable variable) {
        // Variables are equal by name, so a second variable with the same name is not added.
        if (!indexedVariables.contains(variable)) {
            indexedVariables.add(variable);
        }
    }

    public synchronized UniqueValue createUniqueValue(boolean register) {
        // The number is used up even when the unique is not registered.
        UniqueValue unique = new UniqueValue(nextUniqueId++);
        if (register) {
            // An empty map registers the unique: forEachUnique without constraints sees it, but it
            // yields no record until it has a property.
            properties.put(unique, new LinkedHashMap());
        }
        return unique;
    }

    public synchronized void setProperty(UniqueValue unique, Variable variable, Value value) {
        Map props = (Map) properties.get(unique);
        // A unique with no entry is registered here, and the counter moves past its int, e.g.
        // unique 10 while the counter is 4 makes it 11, so createUniqueValue will not hand out 10
        // again.
        if (props == null) {
            props = new LinkedHashMap();
            properties.put(unique, props);
            nextUniqueId = Math.max(nextUniqueId, unique.getIntValue() + 1);
        }
        if (value == null) {
            // Removing the last property leaves the unique registered with an empty map.
            props.remove(variable);
        } else {
            props.put(variable, value);
        }
    }

    public synchronized Value getProperty(UniqueValue unique, Variable variable) {
        Map props = unique == null ? null : (Map) properties.get(unique);
        return props == null ? null : (Value) props.get(variable);
    }

    public synchronized Map getProperties(UniqueValue unique) {
        Map props = (Map) properties.get(unique);
        // A copy behind an unmodifiable wrapper, so later changes do not show through; the values
        // in it are the stored objects. An unregistered unique gives an empty map.
        return Collections.unmodifiableMap(props == null ? new LinkedHashMap() : new LinkedHashMap(props));
    }

    public synchronized void setProperties(UniqueValue unique, AssignmentChain chain) {
        for (AssignmentChain c = chain; c != null; c = c.getNext()) {
            // Null values in the chain are skipped, so setProperties never removes a property, and
            // variables absent from the chain keep their values.
            if (c.getValue() != null) {
                setProperty(unique, c.getVariable(), c.getValue());
            }
        }
    }

    public synchronized void removeProperties(UniqueValue unique) {
        // Facts that name the unique are left as they are.
        properties.remove(unique);
    }

    public synchronized void add(AssignmentChain fact) {
        facts.add(fact);
    }

    public synchronized void remove(AssignmentChain pattern) {
        for (Iterator i = facts.iterator(); i.hasNext();) {
            // A pattern with a null value removes each fact that has the variable at all, whatever
            // its value; property chains are not affected.
            if (pattern.matches((AssignmentChain) i.next())) {
                i.remove();
            }
        }
    }

    /** The chain of the properties of a unique. */
    private AssignmentChain propertyChain(UniqueValue unique) {
        AssignmentChain chain = null;
        // The unique must be registered, as every caller ensures by taking it from the keys of
        // properties.
        List entries = new ArrayList(((Map) properties.get(unique)).entrySet());
        // Built from the last entry back to the first so the chain keeps the map's order; an empty
        // map gives null.
        for (int i = entries.size() - 1; i >= 0; i--) {
            Map.Entry e = (Map.Entry) entries.get(i);
            chain = new AssignmentChain((Variable) e.getKey(), (Value) e.getValue(), chain);
        }
        return chain;
    }

    public synchronized UniqueValue findUnique(final AssignmentChain constraints) {
        // A one-element array lets the anonymous operation hand back its result; returning false
        // stops at the first match in registration order, and null is returned when none matches.
        final UniqueValue[] found = new UniqueValue[1];
        forEachUnique(constraints, new ValueOperation() {
            public boolean perform(Value value) {
                found[0] = (UniqueValue) value;
                return false;
            }
        });
        return found[0];
    }

    public synchronized UniqueValue findUnique(Variable variable, Value value) {
        return findUnique(new AssignmentChain(variable, value));
    }

    public synchronized void forEachUnique(ValueOperation op) {
        forEachUnique(null, op);
    }

    public synchronized void forEachUnique(AssignmentChain constraints, ValueOperation op) {
        // Walks a copy of the keys so op may add or remove uniques; containsKey skips those that
        // an earlier call of op removed. Without constraints every registered unique is visited,
        // even one with no properties, while a constraint never matches such a unique because its
        // chain is null.
        for (Iterator i = new ArrayList(properties.keySet()).iterator(); i.hasNext();) {
            UniqueValue unique = (UniqueValue) i.next();
            if (properties.containsKey(unique)
                && (constraints == null || constraints.matches(propertyChain(unique)))
                && !op.perform(unique)) {
                return;
            }
        }
    }

    /** Every record: the facts, then the property chains of the uniques. */
    private List records() {
        // A new list, so op may change the knowledge base while forEachChain walks it.
        List records = new ArrayList(facts);
        for (Iterator i = properties.keySet().iterator(); i.hasNext();) {
            AssignmentChain chain = propertyChain((UniqueValue) i.next());
            if (chain != null) {
                records.add(chain);
            }
        }
        return records;
    }

    public synchronized void forEachChain(FactDomain domain, AssignmentChainOperation op) {
        for (Iterator i = records().iterator(); i.hasNext();) {
            AssignmentChain chain = (AssignmentChain) i.next();
            // A null domain covers every record.
            if ((domain == null || domain.matches(chain)) && !op.perform(chain)) {
                return;
            }
        }
    }

    /** The values of the variables in a record, or null when a required one is missing. */
    private static Tuple tuple(AssignmentChain record, Variable[] variables, boolean[] required) {
        Value[] values = new Value[variables.length];
        for (int i = 0; i < variables.length; i++) {
            values[i] = record.findValue(variables[i]);
            // A null required array makes every variable required, e.g. with variables (a, b) and
            // required {true, false}, the record a=1 gives (1, null) and the record b=2 gives no
            // tuple.
            if (values[i] == null && (required == null || required[i])) {
                return null;
            }
        }
        return new Tuple(values);
    }

    public synchronized KnowledgeBaseView createView(FactDomain domain, Variable[] variables) {
        return createView(domain, variables, null);
    }

    public synchronized KnowledgeBaseView createView(FactDomain domain, Variable[] variables, Comparator comparator) {
        List tuples = new ArrayList();
        for (Iterator i = records().iterator(); i.hasNext();) {
            AssignmentChain chain = (AssignmentChain) i.next();
            // Facts and property records alike enter the view only when they have a value for
            // every variable.
            Tuple t = domain == null || domain.matches(chain) ? tuple(chain, variables, null) : null;
            if (t != null) {
                tuples.add(t);
            }
        }
        return new ListKnowledgeBaseView(variables, tuples, comparator);
    }

    public synchronized KnowledgeBaseView createPropertiesView(Variable[] variables) {
        // Every registered unique with properties is taken, and each variable is required.
        return createPropertiesView(null, variables, null, null);
    }

    public synchronized KnowledgeBaseView createPropertiesView(FactDomain domain, Variable[] variables,
                                                               boolean[] required, Comparator comparator) {
        List tuples = new ArrayList();
        for (Iterator i = properties.keySet().iterator(); i.hasNext();) {
            AssignmentChain chain = propertyChain((UniqueValue) i.next());
            // Only property records are used, not facts; a unique with no properties is skipped
            // before the domain is asked.
            Tuple t = chain != null && (domain == null || domain.matches(chain)) ? tuple(chain, variables, required) : null;
            if (t != null) {
                tuples.add(t);
            }
        }
        return new ListKnowledgeBaseView(variables, tuples, comparator);
    }

    public synchronized ValueGrouping createGrouping(String name, Variable variable) {
        ValueGrouping grouping = new ValueGrouping(name, variable);
        groupings.put(name, grouping);
        return grouping;
    }

    public synchronized ValueGrouping getGrouping(String name) {
        return (ValueGrouping) groupings.get(name);
    }

    public synchronized Map getGroupings() {
        // The map is a snapshot, but the groupings in it are the stored objects.
        return Collections.unmodifiableMap(new LinkedHashMap(groupings));
    }

    public synchronized ValueGroupingManager getValueGroupingManager() {
        if (groupingManager == null) {
            groupingManager = new ValueGroupingManager(this);
        }
        return groupingManager;
    }

    public synchronized UniqueValue getUnique(Variable variable, Value value, Variable type, boolean create) {
        // The transaction is never committed: GetUnique runs at once under this lock, and its
        // result is read from the transaction's data, which is null when nothing was stored there.
        KnowledgeBaseTransaction transaction = createTransaction();
        new GetUnique(variable, value, null, type, create).perform(this, transaction);
        return (UniqueValue) transaction.getData();
    }

    public synchronized UniqueValue getUnique(Variable variable, Value value, boolean create) {
        return getUnique(variable, value, null, create);
    }

    public KnowledgeBaseTransaction createTransaction() {
        // Not synchronized, because the transaction itself locks this knowledge base when it runs
        // operations.
        return new KnowledgeBaseTransaction(this);
    }

    public void schedule(KnowledgeBaseOperation op) {
        KnowledgeBaseTransaction transaction = createTransaction();
        transaction.addOperation(op);
        // The commit runs op at once, together with the operations op adds to the transaction, so
        // all have run when schedule returns.
        transaction.requestCommit();
    }
}
