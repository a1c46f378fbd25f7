package com.sellenia.data;

/**
 * Container class for signal measurements.
 */
public class SignalData
{
	/**
	 * data[0] is strength and data[1], if present, is noise. The no-argument constructor leaves
	 * this null, so getStrength then throws.
	 */
	private int data[];

	public SignalData() {
            data = null;
	}

    /**
     * Keeps the given array by reference.
     */
    public SignalData(int[] data) {
        this.data = data;
    }
	public SignalData(int strength) {
            data = new int[1];
            data[0] = strength;
	}
        
    /**
     * Copy CONStructor: Data is a new separate leaf, a separate copy of the
     * given SignalData.
     */
    public SignalData(SignalData sigData) {
        data = new int[sigData.data.length];
        for (int i=0; i<data.length; i++)
            data[i] = sigData.data[i];
    }
    
	public int[] getSignalData() {
		return data;
	}

	public int getStrength() {
		return data[0];
	}

	public int getNoise() {
		return (data.length>1 ? data[1] : 0);
	}
    
    public String toString() {
         return "" + data[0];
    }

    /**
     * Adds shift to every field, noise included.
     */
    public void shiftSignals(int shift) {
    	for (int i=0; i<data.length; i++)
    		data[i] += shift;
    }
}
