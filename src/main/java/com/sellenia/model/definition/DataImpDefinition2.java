/*
 * Describes DataImp with the same five attributes as DataImpDefinition, in the same order, and
 * adds the observations collection as a sixth attribute. ModelContext registers it as DataImp2
 * alongside the original DataImp layout.
 */
package com.sellenia.model.definition;

import com.sellenia.io.Attribute;
import com.sellenia.io.Definition;
import com.sellenia.io.attribute.CollectionAttribute;
import com.sellenia.io.attribute.CollectionFactory;
import com.sellenia.io.attribute.DoubleAttribute;
import com.sellenia.io.attribute.IntAttribute;
import com.sellenia.io.attribute.LazyNodeReference;
import com.sellenia.io.attribute.LazyReferenceCollection;
import com.sellenia.io.attribute.NodeAttribute;
import com.sellenia.model.Arc;
import com.sellenia.model.imp.DataImp;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class DataImpDefinition2 extends Definition {
    public DataImpDefinition2() throws Exception {
        super(
            DataImp.class,
            new Attribute[] {
               new LazyNodeReference(DataImp.class.getDeclaredField("arc"), Arc.class),
               new DoubleAttribute(DataImp.class.getDeclaredField("locationOnArc")),
               new IntAttribute(DataImp.class.getDeclaredField("side")),
               new NodeAttribute(DataImp.class.getDeclaredField("position")),
               new LazyReferenceCollection(DataImp.class.getDeclaredField("calibrations"), new CollectionFactory() {
                   // A new LinkedList is created on every call, so calibration lists are not
                   // shared between owners.
                   public Collection createCollection(Object owner) {
                       return new LinkedList();
                   }
               }, List.class),
               new CollectionAttribute(
            	   DataImp.class.getDeclaredField("observations"),
                   new NodeAttribute((Field)null),
                   (CollectionFactory)null
               )
            },
            true
         );        
    }
}
