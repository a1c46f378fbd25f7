package com.sellenia.model;

import com.sellenia.data.ChannelID;

/**
 *  Contains data for calibration channel settings, ie. channel id
 *  and whether channel is used in calibration or not.
 */
public class ChannelProperties {

    private ChannelID chid;
    private boolean selected;
    private double weight;


    /**
     * Leaves chid null, selected false and weight 0.0.
     */
    public ChannelProperties() {
    }

    public ChannelProperties(ChannelID chid) {
        // A channel named without flags is selected with weight 1.0.
        this(chid, true);
    }

    public ChannelProperties(ChannelID chid, boolean selected) {
        // The weight follows the flag, for example selected gives 1.0 and unselected gives 0.0.
        this(chid, selected, selected ? 1.0 : 0.0);
    }

    public ChannelProperties(ChannelID chid, boolean selected, double weight) {
        this.chid = chid;
        this.selected = selected;
        this.weight = weight;
    }

    /**
     * The ChannelID reference is shared with the source, not copied.
     */
    public ChannelProperties(ChannelProperties chProps) {

        chid = chProps.chid;
        selected = chProps.selected;
        weight = chProps.weight;
    }

    public ChannelID getChannelID() {
        return chid;
    }


    /**
     *  Getter for property selected.
     *
     *  @return Value of property selected.
     */
    public boolean getSelected() {
        return selected;
    }


    /**
     *  Type: Weight
     *  Getter for property weight.
     *
     *  @return Value of property weight.
     */
    public double getWeight() {
        return weight;
    }

    /**
     *  Setter for property selected.
     *
     *  @param selected New value of property selected.
     */
    public void setSelected(boolean selected) {
        // The weight is left unchanged, so a deselected channel can keep a nonzero weight.
        this.selected = selected;
    }


    /**
     *  Type: Weight
     *  Setter for property weight.
     *
     *  @param weight New value of property weight.
     */
    public void setWeight(double weight) {
        this.weight = weight;
    }
}
