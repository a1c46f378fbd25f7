package com.sellenia.model;

/**
 * Any element of the model tree. accept starts a visit at this element, and the visitor decides
 * what is done at each one.
 */
public interface ModelElement
{
	/**
	 * Starts a visit that runs over all the model elements starting
	 * from this element. The actions taken on each element depend
	 * on the given model element visitor.
	 * @param modelElementVisitor the model element visitor
	 */
	public void accept(ModelElementVisitor modelElementVisitor);
}
