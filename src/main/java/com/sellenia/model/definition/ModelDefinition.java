/*
 * Describes the Model interface by a single lazy reference to its root ModelNode, reached through
 * setRootModelNode and getRootModelNode. New objects come from the given InstanceFactory, by
 * default a new ModelImp.
 */
package com.sellenia.model.definition;

import com.sellenia.io.Attribute;
import com.sellenia.io.Definition;
import com.sellenia.io.InstanceFactory;
import com.sellenia.io.attribute.LazyNodeReference;
import com.sellenia.model.Model;
import com.sellenia.model.ModelNode;
import com.sellenia.model.imp.ModelImp;

public class ModelDefinition extends Definition
{
	public ModelDefinition() throws Exception {
		this(createDefaultInstanceFactory());
	}

	/**
	 * getMethod requires setRootModelNode to take exactly ModelNode, not a subtype; otherwise it
	 * throws NoSuchMethodException and construction fails.
	 */
	public ModelDefinition(InstanceFactory instanceFactory) throws Exception {
		super(
			Model.class,
			new Attribute[] {
				new LazyNodeReference(
					"rootModelNode",
					Model.class.getMethod(
						"setRootModelNode",
						new Class[] { ModelNode.class }),
					Model.class.getMethod(
						"getRootModelNode",
						new Class[] { }),
					ModelNode.class)
			},
			true,
			null,
			instanceFactory);
	}

	private static InstanceFactory createDefaultInstanceFactory() {
		return new InstanceFactory() {
			public Object create() {
				return new ModelImp();
			}
		};
	}
}
