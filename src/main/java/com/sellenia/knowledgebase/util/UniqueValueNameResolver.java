package com.sellenia.knowledgebase.util;

import com.sellenia.knowledgebase.KnowledgeBase;
import com.sellenia.knowledgebase.value.UniqueValue;

/**
 * Gives a unique value a name, or null when it has none.
 */
public interface UniqueValueNameResolver {

    public String resolve(UniqueValue unique, KnowledgeBase kb);
}
