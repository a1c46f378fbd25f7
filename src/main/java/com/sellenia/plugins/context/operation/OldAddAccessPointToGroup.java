/*
 * Files an access point into a single group named after its ESSID, as the fallback grouping. It
 * returns early when the AP is already under the default root. When no group with that name
 * exists, one is created and attached under the own access point group, or under the default root
 * if that group is missing. The AP is then included in the group.
 */
package com.sellenia.plugins.context.operation;

import com.sellenia.knowledgebase.KnowledgeBase;
import com.sellenia.knowledgebase.grouping.ValueGroup;
import com.sellenia.knowledgebase.grouping.ValueGrouping;
import com.sellenia.knowledgebase.transaction.KnowledgeBaseOperation;
import com.sellenia.knowledgebase.transaction.KnowledgeBaseTransaction;
import com.sellenia.knowledgebase.value.StringValue;
import com.sellenia.knowledgebase.value.UniqueValue;
import com.sellenia.plugins.context.SelleniaVariables;

public class OldAddAccessPointToGroup
    implements KnowledgeBaseOperation {

    private UniqueValue ap;

    public OldAddAccessPointToGroup(UniqueValue ap) {
        this.ap=ap;
    }

    public void perform(KnowledgeBase kb, KnowledgeBaseTransaction transaction) {
        // Check if already included to the "default" group.
        ValueGrouping apGrouping=kb.getGrouping(SelleniaVariables.AP.toString());
        ValueGroup apRootGroup=apGrouping.findGroup("##EKAHAU##default");
        ValueGroup oldGroup=apGrouping.findGroup(apRootGroup,ap);
        if (oldGroup != null) {
            return;
        }

        // Find ESSID group.
        StringValue essidVal=(StringValue)kb.getProperty(ap,
                                 SelleniaVariables.ESSID);
        // Only the first string of the ESSID value is used. A missing, empty or whitespace-only
        // ESSID becomes "Unknown SSID", so all such APs share one group.
        String essid=essidVal != null ? essidVal.getStringValue(0) : null;
        if (essid == null || essid.length() == 0
            || essid.trim().length() == 0) {
            essid="Unknown SSID";
        }
        // The lookup is by name alone. An existing group with this name is reused wherever it
        // sits, and it is not moved.
        ValueGroup essidGroup=apGrouping.findGroup(essid);
        if (essidGroup == null) {
            // No-one had this ESSID, make a group.
            essidGroup=apGrouping.createGroup(essid);
            // The apRootGroup variable is reused here to hold the parent for the new group.
            apRootGroup=apGrouping.findGroup("##SELLENIA##My Access Points");
            if (apRootGroup == null) {
                // No own access point group, fall back to the default group.
                apRootGroup=apGrouping.findGroup("##EKAHAU##default");
            }
            apRootGroup.addSubGroup(essidGroup);
        }

        // We have the group - include AP.
        essidGroup.include(ap);
    }
}
