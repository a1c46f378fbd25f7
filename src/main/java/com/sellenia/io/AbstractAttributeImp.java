/*
 * Reads and writes one member of a node object, either through a reflected field or through a
 * getter and setter pair. Attribute wraps one of these and calls setValue to store decoded values.
 * Both factories return anonymous subclasses that wrap reflection failures in
 * IllegalStateException. Both skip null writes to primitive members, so the member keeps its
 * current value. The string accessors only cast or pass the object value through.
 */
package com.sellenia.io;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Gets and sets the value of one attribute of a node.
 */
public abstract class AbstractAttributeImp {

    public abstract String getName();

    public abstract Object getValue(Object n);

    public abstract void setValue(Object n, Object v);

    public abstract String getString(Object n);

    public abstract void setString(Object n, String s);

    /** Access through a field; a null value leaves a primitive field as it is. */
    public static AbstractAttributeImp forField(final Field field) {
        // Needed because the fields are private or package-private, such as
        // DatabaseIndexImp.bindings, and are reached from another package.
        field.setAccessible(true);
        return new AbstractAttributeImp() {
            public String getName() {
                return field.getName();
            }
            public Object getValue(Object n) {
                try {
                    return field.get(n);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            public void setValue(Object n, Object v) {
                // Field.set would reject null for a primitive; skipping it leaves, for example, a
                // missing long at 0.
                if (v == null && field.getType().isPrimitive()) {
                    return;
                }
                try {
                    field.set(n, v);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            public String getString(Object n) {
                // Works only for String-valued members; any other value fails the cast.
                return (String) getValue(n);
            }
            public void setString(Object n, String s) {
                setValue(n, s);
            }
        };
    }

    /** Access through a setter and a getter. */
    public static AbstractAttributeImp forMethods(final String name, final Method setter, final Method getter) {
        return new AbstractAttributeImp() {
            public String getName() {
                return name;
            }
            public Object getValue(Object n) {
                try {
                    return getter.invoke(n, new Object[0]);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
            public void setValue(Object n, Object v) {
                // Checks the setter's first parameter type, so the setter must take exactly one
                // argument.
                if (v == null && setter.getParameterTypes()[0].isPrimitive()) {
                    return;
                }
                try {
                    setter.invoke(n, new Object[] { v });
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
            public String getString(Object n) {
                return (String) getValue(n);
            }
            public void setString(Object n, String s) {
                setValue(n, s);
            }
        };
    }
}
