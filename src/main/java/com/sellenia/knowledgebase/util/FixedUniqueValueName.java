/*
 * Resolves every unique value to the name given at construction, ignoring the unique and the
 * knowledge base.
 */
package com.sellenia.knowledgebase.util;

import com.sellenia.knowledgebase.KnowledgeBase;
import com.sellenia.knowledgebase.value.UniqueValue;

/**
 * Always the same name.
 */
public class FixedUniqueValueName implements UniqueValueNameResolver {

    private String name;

    public FixedUniqueValueName(String name) {
        this.name = name;
    }

    public String resolve(UniqueValue unique, KnowledgeBase kb) {
        return name;
    }
}
