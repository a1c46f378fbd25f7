/*
 * Groups an array of estimates with a version. The copy constructor copies each estimate deeply,
 * while the array constructor keeps the caller's array.
 */
package com.sellenia.encoded;

public class EncodedLogicalAreaEstimates {
	private EncodedLogicalAreaEstimate[] estimates;

	private int version;

	public EncodedLogicalAreaEstimates() {
	}

	public EncodedLogicalAreaEstimates(EncodedLogicalAreaEstimates other) {
		// other.estimates must be non-null, and each of its elements must be non-null too, because
		// each one is copied below.
		estimates = new EncodedLogicalAreaEstimate[other.estimates.length];
		this.version = other.version;
		for (int i = 0; i < estimates.length; i++) {
			estimates[i] = new EncodedLogicalAreaEstimate(other.estimates[i]);
		}
	}

	public EncodedLogicalAreaEstimates(EncodedLogicalAreaEstimate[] estimates,
			int version) {
		this.estimates = estimates;
		this.version = version;
	}

	public EncodedLogicalAreaEstimate[] getEstimates() {
		return estimates;
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		// Prints a size line and then one indexed line per estimate. Two entries give "0: ..." and
		// "1: ...".
		buffer.append("Encoded LocationEstimates, size = " + estimates.length
				+ "\n");
		for (int i = 0; i < estimates.length; i++) {
			buffer.append(i + ": " + estimates[i] + "\n");
		}
		return buffer.toString();
	}

}
