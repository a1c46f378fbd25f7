/*
 * Names an entry from one variable's property with a prefix added, or else gives a fixed default.
 * The first resolver in the chain wraps PropertyNameResolver and prepends the prefix, and the
 * second always gives the default name.
 */
package com.sellenia.plugins.context;

import com.sellenia.knowledgebase.KnowledgeBase;
import com.sellenia.knowledgebase.Variable;
import com.sellenia.knowledgebase.util.FixedUniqueValueName;
import com.sellenia.knowledgebase.util.PropertyNameResolver;
import com.sellenia.knowledgebase.util.UniqueValueNameResolver;
import com.sellenia.knowledgebase.util.UniqueValueNameResolverChain;
import com.sellenia.knowledgebase.value.UniqueValue;

public class PropertyNameResolverWithPrefixAndDefault extends UniqueValueNameResolverChain {
  public PropertyNameResolverWithPrefixAndDefault(Variable variable,
      final String prefix, String defaultName) {
    super(new UniqueValueNameResolver[] {
        new PropertyNameResolver(variable) {
            public String resolve(UniqueValue unique, KnowledgeBase kb) {
              String result = super.resolve(unique, kb);
              // Only a found name gets the prefix, so with prefix P and value "7" the result is "P
              // - 7". A null result stays null, which leaves the name to the default.
              if (result != null) result = prefix + " - " + result;
              return result;
            }
        },
        new FixedUniqueValueName(defaultName)
    });
  }
}
