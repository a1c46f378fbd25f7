/*
 * Builds resolvers that turn a knowledge-base entry into a display name for grouping by SSID,
 * band, channel, privacy or virtual AP. It also maps each group-by label to an ordered array of
 * these resolvers. The band and channel chains try the parsed RadioChannel property first, then
 * the plain property, then a fixed localized unknown name. getResolvers looks the arrays up by
 * label in a static map filled when the class loads.
 */
package com.sellenia.plugins.context;

import com.sellenia.knowledgebase.KnowledgeBase;
import com.sellenia.knowledgebase.Value;
import com.sellenia.knowledgebase.util.FixedUniqueValueName;
import com.sellenia.knowledgebase.util.PropertyNameResolver;
import com.sellenia.knowledgebase.util.PropertyNameResolverWithDefault;
import com.sellenia.knowledgebase.util.UniqueValueNameResolver;
import com.sellenia.knowledgebase.util.UniqueValueNameResolverChain;
import com.sellenia.knowledgebase.value.UniqueValue;
import com.sellenia.plugins.radio.RadioChannel;

import java.util.HashMap;

public class GroupByUtils {
    /**
     * Takes names from the ESSID property, with the localized unknown-SSID text as the default.
     */
    public static final UniqueValueNameResolver ssidResolver =
        new PropertyNameResolverWithDefault(SelleniaVariables.ESSID, 
        Messages.getString("GroupByUtils.UnknownSSID")); //$NON-NLS-1$
    
    public static final UniqueValueNameResolver bandResolver =
        new UniqueValueNameResolverChain(new UniqueValueNameResolver[] {
            new UniqueValueNameResolver() {
                // Reads RadioChannel, parses it and returns its band. A missing or unparsable
                // value gives null, leaving the later entries (the Band property, then the
                // unknown-band text) to supply the name.
                public String resolve(UniqueValue unique, KnowledgeBase kb) {
                    Value chVal = kb.getProperty(unique, SelleniaVariables.radioChannel);
                    if (chVal != null) {
                        RadioChannel ch = RadioChannel.parse(chVal.toString());
                        if (ch != null) {
                            return ch.getBand();
                        }
                    }
                    return null;
                }
            },
            new PropertyNameResolver(SelleniaVariables.band),
            new FixedUniqueValueName(Messages.getString("GroupByUtils.UnknownBand")), //$NON-NLS-1$
        });
    
    public static final UniqueValueNameResolver channelResolver =
        new UniqueValueNameResolverChain(new UniqueValueNameResolver[] {
            new UniqueValueNameResolver() {
                // Does the same lookup as the band resolver but returns the channel number as a
                // decimal string, so channel 6 becomes "6". Returns null when RadioChannel is
                // missing or unparsable.
                public String resolve(UniqueValue unique, KnowledgeBase kb) {
                    Value chVal = kb.getProperty(unique, SelleniaVariables.radioChannel);
                    if (chVal != null) {
                        RadioChannel ch = RadioChannel.parse(chVal.toString());
                        if (ch != null) {
                            return Integer.toString(ch.getChannel());
                        }
                    }
                    return null;
                }
            },
            new PropertyNameResolver(SelleniaVariables.channel),
            new FixedUniqueValueName(Messages.getString("GroupByUtils.UnknownChannel")), //$NON-NLS-1$
        });
    
    public static final UniqueValueNameResolver privacyResolver =
        new PropertyNameResolverWithDefault(SelleniaVariables.privacy,
        Messages.getString("GroupByUtils.NoPrivacy")); //$NON-NLS-1$
    
    /**
     * Virtual APs are named by the virtual-AP text joined to their virtualAP value. Entries
     * without a value share the single traditional-access-points name.
     */
    public static final UniqueValueNameResolver virtualApResolver =
        new PropertyNameResolverWithPrefixAndDefault(SelleniaVariables.virtualAP,
        Messages.getString("GroupByUtils.VirtualAccessPoint"), Messages.getString("GroupByUtils.TraditionalAccessPoints"));

    
    public static final UniqueValueNameResolver[] groupByNetwork = { ssidResolver }; 
    
    /**
     * Array order puts channel before SSID. groupByNetwork and groupByVirtualAp hold one resolver
     * each.
     */
    public static final UniqueValueNameResolver[] groupByChannel = { 
        channelResolver, ssidResolver }; 

    public static final UniqueValueNameResolver[] groupByBand = { 
        bandResolver, ssidResolver }; 

    public static final UniqueValueNameResolver[] groupByPrivacy = {
        privacyResolver, ssidResolver };

    public static final UniqueValueNameResolver[] groupByVirtualAp = {
        virtualApResolver };
    
    /**
     * Keys are fixed English labels, not localized text, so callers must pass them exactly.
     */
    public static HashMap groupByResolvers = new HashMap();
    
    static {
        groupByResolvers.put("Network Name", groupByNetwork);
        groupByResolvers.put("Band", groupByBand);
        groupByResolvers.put("Channel", groupByChannel);
        groupByResolvers.put("Privacy", groupByPrivacy);
        groupByResolvers.put("Virtual Access Point", groupByVirtualAp);
    }
    
	/**
	 * Returns null for an unknown or null label, since HashMap.get returns null and the cast
	 * passes it through.
	 */
	public static UniqueValueNameResolver[] getResolvers(String groupedBy) {
		return (UniqueValueNameResolver[])groupByResolvers.get(groupedBy);
	}
}
