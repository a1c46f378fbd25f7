/*
 * Describes LogicalAreaDirectoryImp like LogicalAreaDirectoryImpDefinition, but adds a lazy
 * reference to the parent directory, typed as the LogicalAreaDirectory interface. ModelContext
 * registers both layouts, this one under LogicalAreaDirectoryImpDefinition2.
 */
package com.sellenia.model.definition;

import com.sellenia.io.Definition;
import com.sellenia.io.attribute.CollectionFactory;
import com.sellenia.io.attribute.LazyNodeReference;
import com.sellenia.io.attribute.LazyReferenceCollection;
import com.sellenia.io.attribute.StringAttribute;
import com.sellenia.model.LogicalAreaDirectory;
import com.sellenia.model.imp.LogicalAreaDirectoryImp;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class LogicalAreaDirectoryImpDefinition2 extends Definition {
    public LogicalAreaDirectoryImpDefinition2() throws Exception {
        super(LogicalAreaDirectoryImp.class, true);
        // The parent attribute comes first, ahead of name and both lists; that extra leading entry
        // is the only difference from the first directory layout.
        addAttribute(new LazyNodeReference(LogicalAreaDirectoryImp.class.getDeclaredField("parent"), LogicalAreaDirectory.class));
        addAttribute(new StringAttribute(LogicalAreaDirectoryImp.class.getDeclaredField("name"), true));
        addAttribute(
            new LazyReferenceCollection(
                LogicalAreaDirectoryImp.class.getDeclaredField("logicalAreaDirectories"), 
                new CollectionFactory() {
                    public Collection createCollection(Object o) {
                        // A fresh LinkedList per call keeps each directory's subdirectory list
                        // separate.
                        return new LinkedList();
                    }
                }, 
                List.class
            )
        );
        addAttribute(
           new LazyReferenceCollection(
              LogicalAreaDirectoryImp.class.getDeclaredField("logicalAreas"), 
              new CollectionFactory() {
                  public Collection createCollection(Object o) {
                      // Likewise, each directory receives its own new list of logical areas.
                      return new LinkedList();
                  }
              }, 
              List.class
          )
       );
    }
}
