/*
 * Pairs a channel with its signal data and orders signals by channel, which is how Observation
 * sorts them. The copy constructor shares the ChannelID but duplicates the data.
 */
package com.sellenia.data;

public class Signal implements Comparable    
{

	// ########################################################################
	// ###  Member Fields

	private ChannelID channel;
	private SignalData signalData;

	// ###  Construction (and Initialization)

	public Signal() {
		// The default signal has a new ChannelID and strength 0.
		this.channel = new ChannelID();
		this.signalData = new SignalData(0);
	}

	public Signal(ChannelID channel, SignalData signalData) {
		this.channel = channel;
		this.signalData = signalData;
	}

	public Signal(ChannelID channel, int rssi) {
		this.channel = channel;
		// rssi becomes a one-field data whose strength is that value.
		this.signalData = new SignalData(rssi);
	}

    
    /**
     * Copy CONStructor.
     * The ChannelID is shared between source and destination, but the
     * SignalData is new.
     */
    public Signal(Signal sig) {
        this(sig.channel, new SignalData(sig.signalData));
    }
    
 
	// ###  Public API

	public ChannelID getChannel() {
		return channel;
	}

	public SignalData getSignalData() {
		return signalData;
	}

	public int getStrength() {
            return signalData.getStrength();
	}

	public void setChannel(ChannelID ch) {
		this.channel = ch;
	}

   /** Comparison with the ChannelID. */
   public int compareTo(Object obj) {
		// Delegates to ChannelID ordering; a null channel on either side throws.
		return channel.compareTo(((Signal)obj).channel);
	}

	public void setStrength(short strength) {
		// Replaces the whole data object with a one-field one, so extra fields are lost, and
		// holders of the old SignalData keep the old values.
		this.signalData = new SignalData(strength);
	}
    
    public String toString() {
        return "SIG("+channel+","+signalData.getStrength()+")";
    }
}
