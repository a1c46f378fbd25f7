/*
 * Reads an XML description from the class path and registers one Definition per type element on a
 * new TextContext, under the element's name. build parses the resource and closes the stream, then
 * calls definition for each type element. definition either instantiates a named Definition class
 * or builds one from the class, unique and init attributes, adding one Attribute per child element
 * through attribute. attribute chooses the Attribute kind from the element name and calls itself
 * for collection elements and for map keys and values, which carry no field. Every failure in
 * parsing or reflection reaches the caller as an XMLContextException naming the resource.
 */
package com.sellenia.io.xmlcontext;

import com.sellenia.io.Attribute;
import com.sellenia.io.Context;
import com.sellenia.io.Definition;
import com.sellenia.io.attribute.BooleanAttribute;
import com.sellenia.io.attribute.CollectionAttribute;
import com.sellenia.io.attribute.CollectionFactory;
import com.sellenia.io.attribute.DataIDAttribute;
import com.sellenia.io.attribute.DoubleAttribute;
import com.sellenia.io.attribute.IntAttribute;
import com.sellenia.io.attribute.LazyReferenceCollection;
import com.sellenia.io.attribute.LongAttribute;
import com.sellenia.io.attribute.MapAttribute;
import com.sellenia.io.attribute.MethodCall;
import com.sellenia.io.attribute.NodeAttribute;
import com.sellenia.io.attribute.NodeReference;
import com.sellenia.io.attribute.StringAttribute;
import com.sellenia.io.text.TextContext;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.DefaultConfigurationBuilder;

/**
 * Builds a text context from an XML description on the class path:
 * <pre>
 * &lt;context&gt;
 *   &lt;type name="N" definition="a.Definition"/&gt;        an existing definition
 *   &lt;type name="N" class="a.Class" unique="true" init="method"&gt;
 *     &lt;int field="f"/&gt; &lt;long/&gt; &lt;double/&gt; &lt;boolean/&gt; &lt;string/&gt; &lt;data/&gt;
 *     &lt;node field="f"/&gt;                      a node stored inside its owner
 *     &lt;ref field="f"/&gt;                       a reference to a unique node
 *     &lt;refs field="f" class="java.util.ArrayList"/&gt;
 *     &lt;collection field="f" class=".."&gt;ELEMENT&lt;/collection&gt;
 *     &lt;map field="f" class=".."&gt;KEY VALUE&lt;/map&gt;
 *   &lt;/type&gt;
 * &lt;/context&gt;
 * </pre>
 * Elements, keys and values are attribute elements without a field. Fields are looked up in
 * the class and its superclasses.
 */
public class XMLContextBuilder {

    /**
     * @param enableNamespaces whether the XML parser handles namespaces
     */
    public static Context build(String resourceName, boolean enableNamespaces) throws XMLContextException {
        // getResourceAsStream returns null instead of throwing for a missing resource, so that
        // case is reported before any parsing.
        InputStream in = XMLContextBuilder.class.getClassLoader().getResourceAsStream(resourceName);
        if (in == null) {
            throw new XMLContextException("no context description " + resourceName, null);
        }
        try {
            Configuration root;
            // The finally closes the stream whether parsing succeeds or fails; an IOException from
            // close is wrapped by the outer catch.
            try {
                root = new DefaultConfigurationBuilder(enableNamespaces).build(in);
            } finally {
                in.close();
            }
            TextContext context = new TextContext();
            Configuration[] types = root.getChildren("type");
            for (int i = 0; i < types.length; i++) {
                // A missing name attribute throws and is wrapped below; a repeated name replaces
                // the earlier definition, because addType puts into a map.
                context.addType(types[i].getAttribute("name"), definition(types[i]));
            }
            return context;
        } catch (Exception e) {
            throw new XMLContextException("cannot build the context of " + resourceName + ": " + e.getMessage(), e);
        }
    }

    private static Definition definition(Configuration type) throws Exception {
        String existing = type.getAttribute("definition", null);
        // A definition attribute takes precedence: its class is created with the no-arg
        // constructor, and the element's other attributes and children are ignored.
        if (existing != null) {
            return (Definition) Class.forName(existing).getDeclaredConstructor().newInstance();
        }
        Class nodeClass = Class.forName(type.getAttribute("class"));
        // unique is false when the attribute is absent.
        Definition d = new Definition(nodeClass, type.getAttributeAsBoolean("unique", false));
        String init = type.getAttribute("init", null);
        if (init != null) {
            // getDeclaredMethod finds only a parameterless method declared on nodeClass itself,
            // not one inherited from a superclass.
            d.setInitializer(new MethodCall(nodeClass.getDeclaredMethod(init, new Class[0])));
        }
        // Every child element is read as an attribute, so any unknown element name fails the whole
        // build.
        Configuration[] attributes = type.getChildren();
        for (int i = 0; i < attributes.length; i++) {
            d.addAttribute(attribute(nodeClass, attributes[i]));
        }
        return d;
    }

    private static Attribute attribute(Class nodeClass, Configuration c) throws Exception {
        String name = c.getAttribute("field", null);
        // Without a field attribute the Attribute only decodes values, as collection elements and
        // map keys or values need.
        Field field = name == null ? null : field(nodeClass, name);
        String kind = c.getName();
        if (kind.equals("int")) {
            return new IntAttribute(field);
        } else if (kind.equals("long")) {
            return new LongAttribute(field);
        } else if (kind.equals("double")) {
            return new DoubleAttribute(field);
        } else if (kind.equals("boolean")) {
            return new BooleanAttribute(field);
        } else if (kind.equals("string")) {
            return new StringAttribute(field, true);
        } else if (kind.equals("data")) {
            return new DataIDAttribute(field);
        } else if (kind.equals("node")) {
            return new NodeAttribute(field);
        } else if (kind.equals("ref")) {
            return new NodeReference(field);
        } else if (kind.equals("refs")) {
            return new LazyReferenceCollection(field, collectionFactory(c), List.class);
        } else if (kind.equals("collection")) {
            // Only the first child element describes the elements; with no child, the array index
            // throws and build reports it.
            return new CollectionAttribute(field, attribute(nodeClass, c.getChildren()[0]), collectionFactory(c));
        } else if (kind.equals("map")) {
            // The first two children are the key and the value attributes; fewer than two throws
            // at the index.
            Configuration[] kv = c.getChildren();
            // The map class is resolved once here, HashMap by default, and each decode gets a
            // fresh instance from the factory.
            final Class mapClass = Class.forName(c.getAttribute("class", "java.util.HashMap"));
            return new MapAttribute(field, attribute(nodeClass, kv[0]), attribute(nodeClass, kv[1]),
                                    new MapAttribute.MapFactory() {
                                        public Map createMap(Object owner) {
                                            return (Map) newInstance(mapClass);
                                        }
                                    });
        }
        // Reached for any element name not matched above.
        throw new XMLContextException("unknown attribute kind " + kind, null);
    }

    private static CollectionFactory collectionFactory(Configuration c) throws Exception {
        // Resolving the class here makes a bad name fail while the context is built; LinkedList is
        // used when no class attribute is given.
        final Class collectionClass = Class.forName(c.getAttribute("class", "java.util.LinkedList"));
        return new CollectionFactory() {
            public Collection createCollection(Object owner) {
                return (Collection) newInstance(collectionClass);
            }
        };
    }

    /**
     * The factory interfaces declare no checked exceptions, so a class without a usable no-arg
     * constructor fails as IllegalStateException while a document is read.
     */
    private static Object newInstance(Class c) {
        try {
            return c.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class c, String name) throws NoSuchFieldException {
        // The search starts at the class itself, so a field declared in both a class and its
        // superclass resolves to the class's own.
        for (Class k = c; k != null; k = k.getSuperclass()) {
            try {
                return k.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new NoSuchFieldException(c.getName() + "." + name);
    }
}
