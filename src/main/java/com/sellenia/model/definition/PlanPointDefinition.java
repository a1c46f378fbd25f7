/*
 * Describes how a PlanPoint is stored through its public accessors rather than its fields. The
 * point is an embedded node, isEntrance is a boolean, and arcs is a lazily loaded LinkedList, each
 * bound to a setter and getter found by reflection. New instances come from the supplied factory,
 * or by default from a PlanPointImp.
 */
package com.sellenia.model.definition;

import com.sellenia.geometry.Point;
import com.sellenia.io.Attribute;
import com.sellenia.io.Definition;
import com.sellenia.io.InstanceFactory;
import com.sellenia.io.attribute.BooleanAttribute;
import com.sellenia.io.attribute.CollectionFactory;
import com.sellenia.io.attribute.LazyReferenceCollection;
import com.sellenia.io.attribute.NodeAttribute;
import com.sellenia.model.PlanPoint;
import com.sellenia.model.imp.PlanPointImp;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class PlanPointDefinition extends Definition {

    public PlanPointDefinition() throws Exception {
        this(createDefaultInstanceFactory());
    }

    public PlanPointDefinition(InstanceFactory factory) throws Exception {
        // getMethod needs an exact public method and parameter list on PlanPoint, such as
        // setEntrance taking a primitive boolean. Any mismatch throws NoSuchMethodException out of
        // the constructor.
        super(PlanPoint.class, new Attribute[] {
                new NodeAttribute("point", PlanPoint.class.getMethod(
                        "setPoint", new Class[] { Point.class }), PlanPoint.class
                        .getMethod("getPoint", new Class[0])),
                new BooleanAttribute("isEntrance", PlanPoint.class.getMethod(
                        "setEntrance", new Class[] { boolean.class }),
                        PlanPoint.class.getMethod("isEntrance", new Class[0])),
                new LazyReferenceCollection("arcs", PlanPoint.class.getMethod(
                        "setArcs", new Class[] { List.class }),
                        PlanPoint.class.getMethod("getArcs", new Class[0]),
                        new CollectionFactory() {
                            // Each call returns a new LinkedList, so every plan point gets its own
                            // arcs list.
                            public Collection createCollection(Object o) {
                                return new LinkedList();
                            }
                        }, List.class)
       },
                true/* findGetterSetter */, null, factory);

    }

    private static InstanceFactory createDefaultInstanceFactory() {
        return new InstanceFactory() {

            public Object create() {
            	// The default instance is built with null and false as its constructor arguments.
            	return new PlanPointImp(null,false);
            }
        };
    }
}
