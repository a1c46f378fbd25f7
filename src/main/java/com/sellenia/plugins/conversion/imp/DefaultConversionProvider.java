/*
 * Supplies conversion curves by name, read from a functions file and cached after the first
 * lookup. A lookup checks the cache first. On a miss, findFunction opens the file from the file
 * system, or else as a system classpath resource, and FunctionsFileParser turns the named section
 * into rows of x and y values, which become a GeneralCurve. configure can replace the file name,
 * but entries already cached keep the curves read before the change.
 */
package com.sellenia.plugins.conversion.imp;

import com.sellenia.math.curve.Curve;
import com.sellenia.math.curve.GeneralCurve;
import com.sellenia.plugins.conversion.ConversionProvider;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;
import org.apache.log4j.Logger;

public class DefaultConversionProvider implements ConversionProvider,
		Configurable {

	private static Logger logger = Logger.getLogger("com.sellenia.conversion");
	private String functionFileName = "functions.cfg";
	/**
	 * Each function name maps to a one-element Curve array. The wrapper lets a null result be
	 * cached too, so a function missing from the file is not searched for again.
	 */
	private Map name2Function = new HashMap();

	public DefaultConversionProvider() {
	}

	public DefaultConversionProvider(String functionFileName) {
		this.functionFileName = functionFileName;
	}

	public Curve getConversionFunctionForName(String functionName) {
		try {
			Curve[] functionHolder = (Curve[]) name2Function.get(functionName);
			if (functionHolder == null) {
				Curve function = getFunction(functionName, functionFileName);
				functionHolder = new Curve[] { function };
				name2Function.put(functionName, functionHolder);
			}
			return functionHolder[0];
		} catch (RuntimeException e) {
			// A RuntimeException here can come from parsing, for example a data line with a
			// non-numeric value or fewer than two tokens. Nothing is cached in that case, so the
			// next call reads the file again.
			logger.warn("Exception: " + e.getClass() + ": " + e.getMessage()
					+ ": "
					+ " occured while trying to parse conversion function");
			return null;
		}
	}

	private GeneralCurve getFunction(String functionName, String functionsFilename) {
		double[][] function = findFunction(functionName, functionsFilename);
		if (function == null) {
			logger.debug("Function " + functionName + " not found");
			return null;
		}
		// Row 0 holds the x values and row 1 the y values, in file order.
		return new GeneralCurve(function[0], function[1]);
	}

	private double[][] findFunction(String function, String fileName) {
		logger.debug("Finding function for name: " + function
				+ " in resource: " + ClassLoader.getSystemResource(fileName));
		File file = new File(fileName);
		InputStream is = null;
		// A file system path, relative to the working directory, takes priority. If opening it
		// fails, the classpath resource of the same name is tried instead.
		if (file.exists()) {
			try {
				is = new BufferedInputStream(new FileInputStream(file));
			} catch (Exception e) {
				//ignore, fall back to the system resource
			}
		}
		if (is == null) {
			is = ClassLoader.getSystemResourceAsStream(fileName);
		}
		// do not output exception:
		// there is case that we don't want to
		// use the conversion-file
		if (is == null) {
			// A missing file only logs a warning and yields null. getFunction turns that into a
			// null curve, which the caller then caches.
			logger.warn("No conversion file: " + fileName);
			return null;
		}
		BufferedReader functionsReader = new BufferedReader(
				new InputStreamReader(is));
		double[][] toReturn;
		try {
		toReturn = FunctionsFileParser.parse(function,
				functionsReader);
		} finally {
		// The reader is closed in finally, so the stream is released even when parse throws. A
		// close failure is printed and not rethrown.
		try {
			functionsReader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		}
		return toReturn;

	}

	public void configure(Configuration configuration)
			throws ConfigurationException {
		Configuration myConf = configuration.getChild("conversion");
		// The current file name is passed as the default, so a configuration without a
		// functionFile value keeps "functions.cfg" or the name given to the constructor.
		functionFileName = myConf.getChild("functionFile").getValue(
				functionFileName);
		
	}

}
