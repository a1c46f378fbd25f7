/*
 * Describes ArcImp field by field: two lazily referenced PlanPoint endpoints, flags for the right
 * and left open sides, a double width and a lazily referenced list of data entries.
 */
package com.sellenia.model.definition;

import com.sellenia.io.Attribute;
import com.sellenia.io.Definition;
import com.sellenia.io.attribute.BooleanAttribute;
import com.sellenia.io.attribute.CollectionFactory;
import com.sellenia.io.attribute.DoubleAttribute;
import com.sellenia.io.attribute.LazyNodeReference;
import com.sellenia.io.attribute.LazyReferenceCollection;
import com.sellenia.model.PlanPoint;
import com.sellenia.model.imp.ArcImp;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class ArcImpDefinition extends Definition {
   public ArcImpDefinition() throws Exception {
      // Each field name string must match a field declared on ArcImp itself, or getDeclaredField
      // throws NoSuchFieldException; a renamed field needs the string here changed to match.
      super(ArcImp.class,
            new Attribute[] {
               new LazyNodeReference(ArcImp.class.getDeclaredField("p1"), PlanPoint.class),
               new LazyNodeReference(ArcImp.class.getDeclaredField("p2"), PlanPoint.class),
               new BooleanAttribute(ArcImp.class.getDeclaredField("rightSideOpen")),
               new BooleanAttribute(ArcImp.class.getDeclaredField("leftSideOpen")),
               new DoubleAttribute(ArcImp.class.getDeclaredField("width")),
               new LazyReferenceCollection(ArcImp.class.getDeclaredField("data"), new CollectionFactory() {
                  // Every call returns a new empty LinkedList, so one arc's data list is never the
                  // list another arc holds.
                  public Collection createCollection(Object owner) {
                     return new LinkedList();
                  }
               }, List.class),
            },
            true);
   }
}
