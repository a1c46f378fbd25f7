/*
 * Describes Route through a single collection attribute bound to its route field, whose elements
 * are handled by a node attribute.
 */
package com.sellenia.location.definition;

import com.sellenia.io.Definition;
import com.sellenia.io.attribute.CollectionAttribute;
import com.sellenia.io.attribute.CollectionFactory;
import com.sellenia.io.attribute.NodeAttribute;
import com.sellenia.location.Route;

import java.lang.reflect.Field;

public class RouteDefinition extends Definition {
    public RouteDefinition() throws Exception {
        super(Route.class, false);
        // The element attribute gets a null field and the factory argument is null, so only the
        // outer attribute is tied to a Route field.
        addAttribute(
                     new CollectionAttribute(Route.class
                             .getDeclaredField("route"),
                             new NodeAttribute(
                             (Field)null), (CollectionFactory)null));
    }
}
