/*
 * Describes LogicalAreaDirectoryImp by a name and two lazily referenced lists: child directories
 * and logical areas. The attributes are added after the two-argument superclass constructor, in
 * that order.
 */
package com.sellenia.model.definition;

import com.sellenia.io.Definition;
import com.sellenia.io.attribute.CollectionFactory;
import com.sellenia.io.attribute.LazyReferenceCollection;
import com.sellenia.io.attribute.StringAttribute;
import com.sellenia.model.imp.LogicalAreaDirectoryImp;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class LogicalAreaDirectoryImpDefinition extends Definition {
   public LogicalAreaDirectoryImpDefinition() throws Exception {
      super(LogicalAreaDirectoryImp.class, true);
      // The name field must be declared on LogicalAreaDirectoryImp itself, since getDeclaredField
      // does not search superclasses.
      addAttribute(new StringAttribute(LogicalAreaDirectoryImp.class.getDeclaredField("name"), true));
      addAttribute(new LazyReferenceCollection(LogicalAreaDirectoryImp.class.getDeclaredField("logicalAreaDirectories"), new CollectionFactory() {
         // Each directory gets its own new LinkedList for subdirectories, so child lists are never
         // shared.
         public Collection createCollection(Object o) {
            return new LinkedList();
         }
      }, List.class));
      addAttribute(new LazyReferenceCollection(LogicalAreaDirectoryImp.class.getDeclaredField("logicalAreas"), new CollectionFactory() {
         public Collection createCollection(Object o) {
            // The same per-call LinkedList rule applies to the list of logical areas.
            return new LinkedList();
         }
      }, List.class));
   }
}
