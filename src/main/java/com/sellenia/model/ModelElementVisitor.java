package com.sellenia.model;

/**
 * Base visitor with a no-op visit per element type. Subclasses override only the types they
 * handle. The overload is chosen by the compile-time type of the argument, so an override taking
 * Arc is not picked for a value typed as TeleportArc.
 */
public class ModelElementVisitor
{
	public void visit(com.sellenia.model.Arc arc)
	{
		// does nothing by default
	}

	public void visit(com.sellenia.model.TeleportArc arc)
	{
		// does nothing by default
	}

	public void visit(com.sellenia.model.Data data)
	{
		// does nothing by default
	}

	public void visit(com.sellenia.model.Map map)
	{
		// does nothing by default
	}

	public void visit(com.sellenia.model.Model model)
	{
		// does nothing by default
	}

	public void visit(com.sellenia.model.ModelNode modelNode)
	{
		// does nothing by default
	}

	public void visit(com.sellenia.model.PlanPoint planPoint)
	{
		// does nothing by default
	}
}
