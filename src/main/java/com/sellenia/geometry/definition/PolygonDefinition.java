/*
 * Describes Polygon by one collection attribute over its points field, which is added after
 * construction rather than passed to super as an array.
 */
package com.sellenia.geometry.definition;

import com.sellenia.geometry.Polygon;
import com.sellenia.io.Definition;
import com.sellenia.io.attribute.CollectionAttribute;
import com.sellenia.io.attribute.CollectionFactory;
import com.sellenia.io.attribute.NodeAttribute;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.LinkedList;

public class PolygonDefinition
    extends Definition {

    public PolygonDefinition()
	throws Exception {

	super(
            Polygon.class,
            false);

	// The inner NodeAttribute gets a null that is cast to Field so that this constructor overload
	// is chosen.
	addAttribute(
		new CollectionAttribute(
                    Polygon.class.getDeclaredField("points"),
                    new NodeAttribute((Field) null),
                    new CollectionFactory() {
                        // Returns a new empty LinkedList on each call and ignores the object
                        // argument.
                        public Collection createCollection(Object object) {
                            return new LinkedList();
                        }
                    }));
    }
}
