/*
 * Wraps a PropertyNameResolver and substitutes a fixed name whenever it yields null, that is, when
 * the property is missing, unknown or blank.
 */
package com.sellenia.knowledgebase.util;

import com.sellenia.knowledgebase.KnowledgeBase;
import com.sellenia.knowledgebase.Variable;
import com.sellenia.knowledgebase.value.UniqueValue;

/**
 * The text of a property, or a default name.
 */
public class PropertyNameResolverWithDefault implements UniqueValueNameResolver {

    private PropertyNameResolver resolver;
    private String defaultName;

    public PropertyNameResolverWithDefault(Variable variable, String defaultName) {
        resolver = new PropertyNameResolver(variable);
        this.defaultName = defaultName;
    }

    public String resolve(UniqueValue unique, KnowledgeBase kb) {
        String name = resolver.resolve(unique, kb);
        // A null default makes this behave like the plain property resolver.
        return name != null ? name : defaultName;
    }
}
