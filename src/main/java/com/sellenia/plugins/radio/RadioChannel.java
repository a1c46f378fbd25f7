package com.sellenia.plugins.radio;

/**
 * A radio channel with its band, written "band:channel" (just the channel when the band is
 * not known).
 */
public class RadioChannel {

    private int channel;
    private String band;

    public RadioChannel(int channel, String band) {
        this.channel = channel;
        this.band = band;
    }

    public int getChannel() {
        return channel;
    }

    /** The band, or null when it is not known. */
    public String getBand() {
        return band == null || band.equals("X") || band.length() == 0 ? null : band;
    }

    public String toString() {
        return getBand() == null ? Integer.toString(channel) : band + ":" + channel;
    }

    /** The channel that text written by toString() gives, or null for other text. */
    public static RadioChannel parse(String s) {
        if (s == null) {
            return null;
        }
        int colon = s.lastIndexOf(':');
        try {
            return new RadioChannel(Integer.parseInt(s.substring(colon + 1).trim()),
                                    colon < 0 ? null : s.substring(0, colon));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
