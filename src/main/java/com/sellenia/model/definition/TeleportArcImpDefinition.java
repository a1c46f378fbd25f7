/*
 * Describes how a TeleportArcImp is stored. It covers its two end plan points, the ModelNode for
 * each end, the open flags for each side, a double width and a lazily loaded LinkedList of data
 * references. It uses the two-argument Definition constructor with the getter/setter lookup flag,
 * so no initializer or factory is given.
 */
package com.sellenia.model.definition;

import com.sellenia.io.Attribute;
import com.sellenia.io.Definition;
import com.sellenia.io.attribute.BooleanAttribute;
import com.sellenia.io.attribute.CollectionFactory;
import com.sellenia.io.attribute.DoubleAttribute;
import com.sellenia.io.attribute.LazyNodeReference;
import com.sellenia.io.attribute.LazyReferenceCollection;
import com.sellenia.model.ModelNode;
import com.sellenia.model.PlanPoint;
import com.sellenia.model.imp.ArcImp;
import com.sellenia.model.imp.TeleportArcImp;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class TeleportArcImpDefinition extends Definition {

    public TeleportArcImpDefinition() throws Exception {
        // p1, p2, the side flags, width and data are looked up on ArcImp, because getDeclaredField
        // only finds fields declared by that exact class. n1 and n2 are declared by TeleportArcImp
        // itself. A wrong class here throws NoSuchFieldException.
        super(TeleportArcImp.class, new Attribute[] {
                new LazyNodeReference(ArcImp.class.getDeclaredField("p1"),
                        PlanPoint.class),
                new LazyNodeReference(TeleportArcImp.class.getDeclaredField("n1"),
                        ModelNode.class),
                new LazyNodeReference(ArcImp.class.getDeclaredField("p2"),
                        PlanPoint.class) ,
                new LazyNodeReference(TeleportArcImp.class.getDeclaredField("n2"),
                        ModelNode.class),
                new BooleanAttribute(ArcImp.class
                        .getDeclaredField("rightSideOpen")),
                new BooleanAttribute(ArcImp.class
                        .getDeclaredField("leftSideOpen")),
                new DoubleAttribute(ArcImp.class.getDeclaredField("width")),
                new LazyReferenceCollection(ArcImp.class
                        .getDeclaredField("data"), new CollectionFactory() {
                    // Returns a new LinkedList on each call, so arcs never share a data list.
                    public Collection createCollection(Object o) {
                        return new LinkedList();
                    }
                }, List.class) },

        true/* findGetterAndSetter */);

    }

}
