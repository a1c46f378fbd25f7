package com.sellenia.location;

/** The <code>LogicalAreaEstimates</code> class 
 * represents collection of logical locations.
*/
public class LogicalAreaEstimates {
	private LogicalAreaEstimate[] estimates;
	
	public LogicalAreaEstimates() {
	}
	/**
	 * creates a collection from the given estimates
	 * @param estimates array of LogicalAreaEstimate
	 */
	public LogicalAreaEstimates(LogicalAreaEstimate[] estimates) {
		this.estimates = estimates;
	}
	/**
	 * returns estimates as array
	 * @return logical area estimates
	 */
	
	public LogicalAreaEstimate[] getLocationEstimates() {
		// This is the stored array itself, so changes made to it show up in this collection.
		return estimates;
	}
	/** 
	 * returns numbers of estimates 
	 * @return size of Estimates
	 */
	public int size() {
		// A collection built with the no-argument constructor or a null array counts as empty.
		return (estimates != null) ? estimates.length : 0;
	}
	/**
	 * returns string representation for <code>LogicalAreaEstimates</code> 
	 * @return String
	 */
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("LocationEstimates (size = " + size() +"):\n");
		for (int i = 0; i < size(); i++) {
			buffer.append(i + ": " + estimates[i] + "\n");
		}
		return buffer.toString();
	}
	/**
	 * return new instance of the <code>LogicalAreaEstimates</code> trimmed to new size
	 * @param size
	 * @return Logical area estimates
	 */
	public LogicalAreaEstimates trimToSize(int size) {
		// A size above the current count is clamped to it; a negative size makes the array
		// allocation throw NegativeArraySizeException.
		if (size > size()) {
			size = size(); 
		}
		LogicalAreaEstimate[] trimmed = new LogicalAreaEstimate[size];
		for (int i = 0; i < size; i++) {
			// The trimmed collection shares the same estimate objects.
			trimmed[i] = estimates[i];
		}
		return new LogicalAreaEstimates(trimmed);
	}
}
