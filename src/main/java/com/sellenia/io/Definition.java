package com.sellenia.io;

import java.lang.reflect.Constructor;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * How one node class is stored: its attributes, whether its nodes are unique (stored as
 * their own records and referred to by NodeID) or stored inside their owners, what runs
 * after a node is read, and how instances are created.
 */
public class Definition {

    private Class nodeClass;
    private Map attributes = new LinkedHashMap();
    private boolean unique;
    private NodeInitializer initializer;
    private InstanceFactory factory;

    public Definition(Class nodeClass, boolean unique) {
        this(nodeClass, new Attribute[0], unique);
    }

    public Definition(Class nodeClass, Attribute[] attributes, boolean unique) {
        this(nodeClass, attributes, unique, null);
    }

    public Definition(Class nodeClass, Attribute[] attributes, boolean unique, NodeInitializer initializer) {
        this(nodeClass, attributes, unique, initializer, null);
    }

    public Definition(Class nodeClass, Attribute[] attributes, boolean unique,
                      NodeInitializer initializer, InstanceFactory factory) {
        this.nodeClass = nodeClass;
        this.unique = unique;
        this.initializer = initializer;
        this.factory = factory;
        for (int i = 0; i < attributes.length; i++) {
            addAttribute(attributes[i]);
        }
    }

    public void addAttribute(Attribute attribute) {
        attributes.put(attribute.getName(), attribute);
    }

    public void setNodeClass(Class nodeClass) {
        this.nodeClass = nodeClass;
    }

    public Class getNodeClass() {
        return nodeClass;
    }

    public void setUnique(boolean unique) {
        this.unique = unique;
    }

    public boolean isUnique() {
        return unique;
    }

    public void setInitializer(NodeInitializer initializer) {
        this.initializer = initializer;
    }

    public NodeInitializer getInitializer() {
        return initializer;
    }

    public Attribute getAttribute(String name) {
        return (Attribute) attributes.get(name);
    }

    /** Creates the instance for a stored node, with the factory or the no-arg constructor. */
    public Object create(NodeText text, NodeLoader loader) throws NodeParseError {
        if (factory != null) {
            return factory.create();
        }
        try {
            Constructor c = nodeClass.getDeclaredConstructor(new Class[0]);
            c.setAccessible(true);
            return c.newInstance(new Object[0]);
        } catch (Exception e) {
            throw new NodeParseError("cannot create " + nodeClass.getName(), e);
        }
    }

    /** Sets the stored attribute values on the node; unknown names are passed over. */
    public void fill(Object node, NodeText text, NodeLoader loader) throws NodeParseError {
        for (Iterator i = text.getBody().entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            Attribute a = getAttribute((String) e.getKey());
            if (a != null) {
                try {
                    a.set(node, a.decode(node, e.getValue(), loader));
                } catch (RuntimeException ex) {
                    throw new NodeParseError("cannot set " + e.getKey() + " of " + text.getType(), ex);
                }
            }
        }
    }
}
