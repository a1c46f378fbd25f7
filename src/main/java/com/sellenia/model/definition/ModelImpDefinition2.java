/*
 * Describes how a ModelImp is stored and restored. The attributes are a lazy reference to the root
 * ModelNode and two int attributes, scanType and modelTypeVersion; they are appended after the
 * base Definition is built with an empty attribute array.
 */
package com.sellenia.model.definition;

import com.sellenia.io.Attribute;
import com.sellenia.io.Definition;
import com.sellenia.io.InstanceFactory;
import com.sellenia.io.attribute.IntAttribute;
import com.sellenia.io.attribute.LazyNodeReference;
import com.sellenia.model.ModelNode;
import com.sellenia.model.imp.ModelImp;

public class ModelImpDefinition2 extends Definition {

    public ModelImpDefinition2() throws Exception {
        this(createDefaultInstanceFactory());
    }

    /**
     * Callers can pass their own factory; the no-argument constructor uses one that builds a plain
     * ModelImp.
     */
    public ModelImpDefinition2(InstanceFactory factory) throws Exception {
        super(ModelImp.class, new Attribute[0], true/* findGetterAndSetters */, null, factory);

        addAttribute(new LazyNodeReference(ModelImp.class.getDeclaredField(
                "root"), ModelNode.class));

        addAttribute(new IntAttribute(ModelImp.class
                .getDeclaredField("scanType")));

        // getDeclaredField throws NoSuchFieldException if ModelImp does not itself declare this
        // field, and that exception escapes the constructor.
        addAttribute(new IntAttribute(ModelImp.class
                .getDeclaredField("modelTypeVersion")));
    }

    private static InstanceFactory createDefaultInstanceFactory() {
        return new InstanceFactory() {
            public Object create() {
                return new ModelImp();
            }
        };
    }
}
