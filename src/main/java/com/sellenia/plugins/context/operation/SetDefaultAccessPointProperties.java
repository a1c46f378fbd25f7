/*
 * Fills in default properties for an access point without overwriting any value it already has,
 * because setProperty writes only where the current value is null. If the AP has no MAC, nothing
 * is set. The name comes from the MAC, or from EMAC, virtual AP and WIF joined together when all
 * three exist. The radio channel is built from band and channel, and the colour from the MAC and
 * channel. The remaining properties get fixed defaults.
 */
package com.sellenia.plugins.context.operation;

import com.sellenia.knowledgebase.KnowledgeBase;
import com.sellenia.knowledgebase.Value;
import com.sellenia.knowledgebase.Variable;
import com.sellenia.knowledgebase.transaction.KnowledgeBaseOperation;
import com.sellenia.knowledgebase.transaction.KnowledgeBaseTransaction;
import com.sellenia.knowledgebase.value.BooleanValue;
import com.sellenia.knowledgebase.value.ColorValue;
import com.sellenia.knowledgebase.value.DoubleValue;
import com.sellenia.knowledgebase.value.IntValue;
import com.sellenia.knowledgebase.value.LongValue;
import com.sellenia.knowledgebase.value.StringValue;
import com.sellenia.knowledgebase.value.UniqueValue;
import com.sellenia.knowledgebase.value.UnknownValue;
import com.sellenia.plugins.context.SelleniaVariables;
import com.sellenia.plugins.context.SiteSurveyUtils;
import com.sellenia.plugins.radio.RadioChannel;

import java.awt.Color;

public class SetDefaultAccessPointProperties
    implements KnowledgeBaseOperation {

    private UniqueValue ap;

    public SetDefaultAccessPointProperties(UniqueValue ap) {
        this.ap=ap;
    }

    public void perform(KnowledgeBase kb, KnowledgeBaseTransaction transaction) {
        StringValue macVal=(StringValue)kb.getProperty(ap,
                               SelleniaVariables.MAC);
        StringValue bandVal=(StringValue)kb.getProperty(ap,
                                SelleniaVariables.band);
        IntValue chVal=(IntValue)kb.getProperty(ap,
                            SelleniaVariables.channel);

        // Band and channel are read before this check, but returning here leaves every property of
        // the AP untouched.
        if (macVal == null) {
            // No MAC address, nothing to set up.
            return;
        }
        // We need to setup a name for the access point.
        StringValue nameVal=macVal;

        Value emacValue = kb.getProperty(ap, SelleniaVariables.EMAC);
        Value virtualApValue = kb.getProperty(ap, SelleniaVariables.virtualAP);
        Value wifValue = kb.getProperty(ap, SelleniaVariables.WIF);
        
        // Only when all three values exist does the name become "<EMAC> - <virtualAP> - <WIF>",
        // built from each Value's string form; otherwise the MAC value stays as the name.
        if (emacValue != null && virtualApValue != null && wifValue != null) {
        	StringBuffer sb = new StringBuffer();
        	sb.append(emacValue);
        	sb.append(" - ");
        	sb.append(virtualApValue);
        	sb.append(" - ");
        	sb.append(wifValue);
            nameVal = new StringValue(sb.toString());
        }
        
        // The channel number stays 1 when band or channel is missing. That 1 still feeds the
        // colour below, although radioChannel is then not set.
        int ch=1;
        if (bandVal != null && chVal != null) {
            // Set channel.
            ch=chVal.getIntValue(0);
            // The channel is the first int of the channel value and the band is the first string
            // of the band value, and the property stores the RadioChannel's string form.
            setProperty(SelleniaVariables.radioChannel,
                        new StringValue(new RadioChannel(ch,
                                                         bandVal.getStringValue(0)).toString()),
                        kb);
        }

        // Set default values for the remaining properties.
        setProperty(SelleniaVariables.lastUpdateTime,new LongValue(0L),kb);
        // Measurement fields get an UnknownValue rather than null. Since setProperty replaces only
        // null, these stay unknown on later runs until something else writes them.
        setProperty(SelleniaVariables.RSSI,new UnknownValue(),kb);
        setProperty(SelleniaVariables.noise,new UnknownValue(),kb);
        setProperty(SelleniaVariables.SNR,new UnknownValue(),kb);
        setProperty(SelleniaVariables.privacy,new UnknownValue(),kb);
        setProperty(SelleniaVariables.name,nameVal,kb);
        setProperty(SelleniaVariables.notes,new StringValue(""),kb);

        setProperty(SelleniaVariables.active,new BooleanValue(false),kb);
        // The colour is derived from the first MAC string together with the channel number chosen
        // above.
        Color apColor=SiteSurveyUtils.getAccessPointColor(
                          macVal.getStringValue(0),ch);
        setProperty(SelleniaVariables.color,new ColorValue(apColor),kb);
        
        // These are fixed defaults for transmit power, direction and height, applied only when the
        // AP has no value of its own.
        setProperty(SelleniaVariables.transmitPower,new DoubleValue(25.0),kb);
        setProperty(SelleniaVariables.direction,new DoubleValue(0.0),kb);
        setProperty(SelleniaVariables.height,new DoubleValue(2.5),kb);
        setProperty(SelleniaVariables.antenna, new StringValue("Omni-directional Antenna (2.15 dBi)"), kb);
    }

    /**
     * This writes defaultValue only when the AP has no value for var. A user-edited value, or an
     * UnknownValue set earlier, is kept, so running the operation again changes nothing already
     * present.
     */
    private void setProperty(Variable var, Value defaultValue,
                             KnowledgeBase kb) {
        Value val=kb.getProperty(ap,var);
        if (val == null) {
            kb.setProperty(ap,var,defaultValue);
        }
    }
}
