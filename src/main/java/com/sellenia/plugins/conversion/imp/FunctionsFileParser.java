package com.sellenia.plugins.conversion.imp;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Utility class for parsing functions.cfg file into a function definition.
 *
 */
public class FunctionsFileParser {
    /**
     * Helper logging facility.
     */
    private static Logger logger = Logger.getLogger("com.sellenia.conversion");
    
    /**
     * Parses the data from a reader, given a section name, which contains the data.
     * @param function the name of the function definition to return 
     * @param newReader a BufferedReader, which provides the contents of functions.cfg file where data can be found
     * @return the function specified by the function parameter
     */
    public static double[][] parse(String function, BufferedReader newReader) {
        try{
            String line = null;
            // "#" lines are comments. "@name" starts a section, and the name is trimmed before
            // comparing. The first matching section is used.
            while((line = newReader.readLine()) != null) {
                if(line.startsWith("#")) {
                    //ignore
                } else if(line.startsWith("@")) {
                    String functionName = line.substring(1, line.length());
                    functionName = functionName.trim();
                    if(functionName.equals(function)) {
                        logger.debug("Function " + function + " found!");
                        // The reader is left just past the header, so getData reads only this
                        // section's lines.
                        return getData(newReader);
                    }
                }
            }
            // Null when no section matches, and also on a read error.
            return null;
        } catch(IOException e) {
            logger.error("Error while reading a conversion file: " +
            e.getClass() + " " + e.getMessage());
            return null;
        }
    }

    /**
     * Helper method for parsing the function definition from the BufferedReader starting from the current position.
     * The data, which should be parsed consist of x-y pairs where the x and y should be separated by space in each line.
     * The format should be as follows:
     * x1 y1
     * x2 y2
     * ...
     * xN yN
     * @param reader BufferedReader, which provides the section from functions.cfg, where the data for the function can be found
     * @return two-dimensional array where the first row contains the x:s and the second row contains the y:s
     * @throws IOException in case of problems while reading
     */
    private static double[][] getData(BufferedReader reader) throws IOException {
        String line = null;
        List firsts = new LinkedList();
        List seconds = new LinkedList();
        // A section ends at the next "@" line or at end of input. The "@" and "#" markers are
        // recognised only in the first column. Blank lines are skipped.
        while((line = reader.readLine()) != null) {
            if(line.startsWith("@")) {
                break;
            } 
            if("".equals(line.trim())) {
                continue;
            }
            if(line.startsWith("#")) {
                continue;
            }
             // Only the first two whitespace-separated tokens are read, and any extra tokens are
             // ignored. A one-token line throws NoSuchElementException, and a non-number throws
             // NumberFormatException. Both are runtime exceptions that the caller catches.
             StringTokenizer tok = new StringTokenizer(line);
             String firstValue = tok.nextToken();
             String secondValue = tok.nextToken();
            firsts.add(new Double(firstValue));
            seconds.add(new Double(secondValue));
        }
        // For example, lines "0 1" and "5 3" give {{0, 5}, {1, 3}}. An empty section gives two
        // zero-length rows.
        double[][] toReturn = new double[2][firsts.size()];
        int j = 0;
        for(Iterator i = firsts.iterator();i.hasNext();) {
            toReturn[0][j] = ((Double)i.next()).doubleValue();
            j++;
        }
        j = 0;
        for(Iterator i = seconds.iterator();i.hasNext();) {
            toReturn[1][j] = ((Double)i.next()).doubleValue();
            j++;
        }
        return toReturn;
    }

}
