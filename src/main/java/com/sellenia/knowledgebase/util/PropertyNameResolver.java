/*
 * Names a unique value after the text of one of its properties, which is read from the knowledge
 * base on each call.
 */
package com.sellenia.knowledgebase.util;

import com.sellenia.knowledgebase.KnowledgeBase;
import com.sellenia.knowledgebase.Value;
import com.sellenia.knowledgebase.Variable;
import com.sellenia.knowledgebase.value.UniqueValue;
import com.sellenia.knowledgebase.value.UnknownValue;

/**
 * The text of a property; null when the property is missing, unknown or blank.
 */
public class PropertyNameResolver implements UniqueValueNameResolver {

    private Variable variable;

    public PropertyNameResolver(Variable variable) {
        this.variable = variable;
    }

    public String resolve(UniqueValue unique, KnowledgeBase kb) {
        Value value = kb.getProperty(unique, variable);
        if (value == null || value instanceof UnknownValue) {
            return null;
        }
        String text = value.toString();
        // Blankness is judged on the trimmed text, yet the untrimmed text is returned: "  a "
        // comes back as "  a ", while "   " gives null.
        return text.trim().length() == 0 ? null : text;
    }
}
