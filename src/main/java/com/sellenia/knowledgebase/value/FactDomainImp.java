/*
 * Tests whether a fact chain satisfies every constrained variable. The values allowed for one
 * variable are alternatives, while all variables must hold at once. A domain with no variables
 * accepts every chain.
 */
package com.sellenia.knowledgebase.value;

import com.sellenia.knowledgebase.AssignmentChain;
import com.sellenia.knowledgebase.FactDomain;
import com.sellenia.knowledgebase.Value;
import com.sellenia.knowledgebase.Variable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The facts that have, for each variable of the domain, one of the values included for it
 * (null includes any value).
 */
public class FactDomainImp implements FactDomain {

    private Map allowed = new LinkedHashMap(); // Variable -> List of Value

    public FactDomainImp() {
    }

    public FactDomainImp(Variable variable, Value value) {
        include(variable, value);
    }

    public void include(Variable variable, Value value) {
        // Repeated includes append to the list, so including x=1 and then x=2 accepts either
        // value.
        List values = (List) allowed.get(variable);
        if (values == null) {
            values = new ArrayList();
            allowed.put(variable, values);
        }
        values.add(value);
    }

    public boolean matches(AssignmentChain chain) {
        for (Iterator i = allowed.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            Value v = chain.findValue((Variable) e.getKey());
            // A variable with no value in the chain fails the domain, even when null was included
            // to allow any value.
            if (v == null) {
                return false;
            }
            boolean found = false;
            for (Iterator j = ((List) e.getValue()).iterator(); j.hasNext() && !found;) {
                Value allowedValue = (Value) j.next();
                // Each allowed value decides through its own matches: a ValueRange of [1,5] admits
                // 3, while a plain value needs equality. The loop stops at the first success.
                found = allowedValue == null || allowedValue.matches(v);
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }
}
