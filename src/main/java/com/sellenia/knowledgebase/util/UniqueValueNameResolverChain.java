/*
 * Tries its resolvers in array order and returns the first non-null name, so earlier resolvers
 * take priority.
 */
package com.sellenia.knowledgebase.util;

import com.sellenia.knowledgebase.KnowledgeBase;
import com.sellenia.knowledgebase.value.UniqueValue;

/**
 * The first name that one of the resolvers gives.
 */
public class UniqueValueNameResolverChain implements UniqueValueNameResolver {

    private UniqueValueNameResolver[] resolvers;

    public UniqueValueNameResolverChain(UniqueValueNameResolver[] resolvers) {
        this.resolvers = resolvers;
    }

    public String resolve(UniqueValue unique, KnowledgeBase kb) {
        for (int i = 0; i < resolvers.length; i++) {
            String name = resolvers[i].resolve(unique, kb);
            if (name != null) {
                return name;
            }
        }
        // An empty array, or every resolver returning null, leaves the unique unnamed.
        return null;
    }
}
