/*
 * Maps a ModelNodeImp to its stored form. It covers the name string, lazy references to map,
 * parent, data and properties, lazily loaded children and plan point lists, and a teleports map of
 * node references to strings. It also covers a channels map that pairs a node reference with an
 * embedded node. initLevel is itself a stored int attribute, and no initializer is passed.
 */
package com.sellenia.model.definition;

import com.sellenia.io.Attribute;
import com.sellenia.io.Definition;
import com.sellenia.io.InstanceFactory;
import com.sellenia.io.attribute.CollectionFactory;
import com.sellenia.io.attribute.IntAttribute;
import com.sellenia.io.attribute.LazyNodeReference;
import com.sellenia.io.attribute.LazyReferenceCollection;
import com.sellenia.io.attribute.MapAttribute;
import com.sellenia.io.attribute.NodeAttribute;
import com.sellenia.io.attribute.NodeReference;
import com.sellenia.io.attribute.StringAttribute;
import com.sellenia.model.Data;
import com.sellenia.model.Map;
import com.sellenia.model.ModelNode;
import com.sellenia.model.Properties;
import com.sellenia.model.imp.ModelNodeImp;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class ModelNodeImpDefinition3 extends Definition {

    public ModelNodeImpDefinition3() throws Exception {
        this(createDefaultInstanceFactory());
    }

    /**
     * Null is passed where a NodeInitializer could go, so nothing runs on a node after it is read;
     * initLevel comes from its own attribute instead.
     */
    public ModelNodeImpDefinition3(InstanceFactory factory) throws Exception {
        // Every name passed to getDeclaredField must be declared by ModelNodeImp itself. A missing
        // or renamed field throws NoSuchFieldException out of this constructor.
        super(ModelNodeImp.class, new Attribute[] {
                new StringAttribute(ModelNodeImp.class.getDeclaredField("name"),
                        true/* accessFields */),

                new LazyNodeReference(ModelNodeImp.class.getDeclaredField("map"),
                        Map.class),

                new LazyNodeReference(ModelNodeImp.class
                        .getDeclaredField("parent"), ModelNode.class),

                new LazyNodeReference(ModelNodeImp.class
                        .getDeclaredField("data"), Data.class),

                new LazyReferenceCollection(ModelNodeImp.class
                        .getDeclaredField("children"), new CollectionFactory() {
                    // Returns a new LinkedList on each call and ignores its argument, so each
                    // node's children list is distinct.
                    public Collection createCollection(Object o) {
                        return new LinkedList();
                    }
                }, List.class),

                new LazyReferenceCollection(ModelNodeImp.class
                        .getDeclaredField("planPoints"),
                        new CollectionFactory() {
                            // planPoints gets its own factory, so its list is never the same
                            // object as the children list.
                            public Collection createCollection(Object o) {
                                return new LinkedList();
                            }
                        }, List.class),


                new MapAttribute(ModelNodeImp.class.getDeclaredField("teleports"),
                        new NodeReference((Field) null),
                        new StringAttribute((Field) null,
                                true/* accessFields */),
                        (MapAttribute.MapFactory) null) ,

                new LazyNodeReference(ModelNodeImp.class
                        .getDeclaredField("properties"), Properties.class),

                new MapAttribute(ModelNodeImp.class
                        .getDeclaredField("channels"),
                        new NodeReference((Field) null), new NodeAttribute(
                                (Field) null),
                        (MapAttribute.MapFactory) null),

                new IntAttribute(ModelNodeImp.class
                        .getDeclaredField("initLevel"))   ,

            }, true/* findGetterSetter */, null, factory);

    }

    /**
     * Default factory for the no-argument constructor; each call builds a new ModelNodeImp.
     */
    private static InstanceFactory createDefaultInstanceFactory() {
        return new InstanceFactory() {
            public Object create() {
                return new ModelNodeImp();
            }
        };
    }
}
