package com.sellenia.plugins.conversion;

import com.sellenia.math.curve.Curve;

/**
 * Interface definition for conversion function manager.
 */
public interface ConversionProvider {

	/**
	 * Lookup key for this component, equal to the fully qualified interface name.
	 */
	public static final String ROLE = ConversionProvider.class.getName();

	/**
	 * Returns the function with the specified name.
	 * 
	 * @param functionName
	 *            name of the function
	 */
	public Curve getConversionFunctionForName(String functionName);
}
