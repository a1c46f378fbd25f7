package com.sellenia.io;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * One stored member of a node: its name, how its stored value is decoded and how it is
 * set on the node. An attribute made with a null Field only decodes values (the elements,
 * keys or values of a collection or map attribute).
 */
public abstract class Attribute {

    private AbstractAttributeImp imp;

    protected Attribute(AbstractAttributeImp imp) {
        this.imp = imp;
    }

    protected Attribute(Field field) {
        this(field == null ? null : AbstractAttributeImp.forField(field));
    }

    protected Attribute(String name, Method setter, Method getter) {
        this(AbstractAttributeImp.forMethods(name, setter, getter));
    }

    protected AbstractAttributeImp getImp() {
        return imp;
    }

    public String getName() {
        return imp.getName();
    }

    /**
     * Decodes a stored value.
     * @param owner the node the value belongs to
     */
    public abstract Object decode(Object owner, Object text, NodeLoader loader) throws NodeParseError;

    public void set(Object node, Object value) {
        imp.setValue(node, value);
    }

    /** A stored number, or null. */
    protected Number toNumber(Object text) throws NodeParseError {
        if (text == null || text instanceof Number) {
            return (Number) text;
        }
        throw wrongValue(text);
    }

    /** A stored list, or null. */
    protected java.util.List toList(Object text) throws NodeParseError {
        if (text == null || text instanceof java.util.List) {
            return (java.util.List) text;
        }
        throw wrongValue(text);
    }

    /** A NodeParseError that says what was expected. */
    protected NodeParseError wrongValue(Object text) {
        return new NodeParseError("unexpected value " + text + " for " + getClass().getSimpleName()
                                  + (imp == null ? "" : " " + imp.getName()));
    }
}
