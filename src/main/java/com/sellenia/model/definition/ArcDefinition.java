/*
 * Describes the Arc interface by two endpoint properties, p1 and p2. Each is reached through the
 * interface's setter and getter rather than through a field. New objects come from an
 * InstanceFactory, which by default builds an ArcImp with both endpoints null.
 */
package com.sellenia.model.definition;

import com.sellenia.io.Attribute;
import com.sellenia.io.Definition;
import com.sellenia.io.InstanceFactory;
import com.sellenia.io.attribute.LazyNodeReference;
import com.sellenia.model.Arc;
import com.sellenia.model.PlanPoint;
import com.sellenia.model.imp.ArcImp;

public class ArcDefinition extends Definition {
    public ArcDefinition() throws Exception {
        this(createDefaultInstanceFactory());
    }

    /**
     * getMethod looks for a public setter that takes exactly PlanPoint and for a getter with no
     * arguments. If Arc lacks either one, it throws NoSuchMethodException, which is why the
     * constructor declares Exception.
     */
    public ArcDefinition(InstanceFactory instanceFactory) throws Exception {
        super(
            Arc.class,
            new Attribute[] {
                new LazyNodeReference(
                	"p1", 
                	Arc.class.getMethod("setP1", new Class[] { PlanPoint.class }),
                	Arc.class.getMethod("getP1", new Class[] { }),
                	PlanPoint.class),
                new LazyNodeReference(
                		"p2", 
                		Arc.class.getMethod("setP2", new Class[] { PlanPoint.class }),
                		Arc.class.getMethod("getP2", new Class[] { }),
                		PlanPoint.class)
            },
            true,
            null,
            instanceFactory
        );
    }

	private static InstanceFactory createDefaultInstanceFactory() {
		return new InstanceFactory() {
        			public Object create() {
        				// The endpoints stay null until the p1 and p2 attributes are set on the
        				// new arc.
        				return new ArcImp(null, null);
        			}
        		};
	}

}
