/*
 * Places an access point in a chain of nested groups inside the knowledge base's AP grouping, one
 * level for each name resolver chosen by the project's group-by setting. It returns at once when
 * the AP already sits in a group under the default root. Otherwise the top parent is the own
 * access point group, or the default root when that group is absent. Each level's subgroup is
 * reused or created, and the AP is included in the deepest one. When the group-by setting has no
 * resolvers, the work is queued on the same transaction as an OldAddAccessPointToGroup.
 */
package com.sellenia.plugins.context.operation;

import com.sellenia.knowledgebase.KnowledgeBase;
import com.sellenia.knowledgebase.grouping.ValueGroup;
import com.sellenia.knowledgebase.grouping.ValueGrouping;
import com.sellenia.knowledgebase.grouping.ValueGroupingManager;
import com.sellenia.knowledgebase.transaction.KnowledgeBaseOperation;
import com.sellenia.knowledgebase.transaction.KnowledgeBaseTransaction;
import com.sellenia.knowledgebase.util.UniqueValueNameResolver;
import com.sellenia.knowledgebase.value.StringValue;
import com.sellenia.knowledgebase.value.UniqueValue;
import com.sellenia.plugins.context.SelleniaVariables;
import com.sellenia.plugins.context.GroupByUtils;
import com.sellenia.plugins.context.SiteSurveyUtils;

public class AddAccessPointToGroup
    implements KnowledgeBaseOperation {

    private UniqueValue ap;

    public AddAccessPointToGroup(UniqueValue ap) {
        this.ap=ap;
    }

    public void perform(KnowledgeBase kb, KnowledgeBaseTransaction transaction) {
        // Check if already included to the "default" group.
        ValueGrouping apGrouping=kb.getGrouping(SelleniaVariables.AP.toString());
        ValueGroup apRootGroup=apGrouping.findGroup("##EKAHAU##default");
        // A non-null result means the AP is already in some group under the default root, so
        // running this operation twice for one AP includes it only once.
        ValueGroup oldGroup=apGrouping.findGroup(apRootGroup,ap);
        if (oldGroup != null) {
            return;
        }

        // Find the parent group.
        ValueGroup ownApGroup=apGrouping.findGroup(
                                  "##SELLENIA##My Access Points");
        if (ownApGroup == null) {
            // No own access point group, fall back to the default group.
            ownApGroup=apRootGroup;
        }
        // This is the group-by key used when there is no project or the project has no groupBy
        // property.
        String groupBy="Network Name";
        UniqueValue project=SiteSurveyUtils.findAnyProject(kb);
        if (project != null) {
            StringValue groupByVal=(StringValue)kb.getProperty(project,
                                       SelleniaVariables.groupBy);
            if (groupByVal != null) {
                groupBy=groupByVal.toString();
            }
        }

        // This can happen if the group by is set to a new value, which is not known.
        UniqueValueNameResolver[] resolvers=GroupByUtils.getResolvers(groupBy);
        // The fallback operation is added to the transaction rather than run here, and this method
        // returns so the AP is not grouped twice.
        if (resolvers == null) {
            // Fallback to the old grouping algorithm.
            transaction.addOperation(new OldAddAccessPointToGroup(ap));
            return;
        }

        ValueGroup parentGroup=ownApGroup;
        ValueGroupingManager valueGroupingManager
            =kb.getValueGroupingManager();
        // For example, if two resolvers give "Floor 1" and "Channel 6", the AP ends up under
        // parent > Floor 1 > Channel 6, and later APs with the same names reuse that path.
        for (int i=0; i < resolvers.length; i++) {
            String name=resolvers[i].resolve(ap,kb);
            ValueGroup subgroup=parentGroup.findSubgroup(name);
            if (subgroup == null) {
                subgroup = valueGroupingManager.createGroup(apGrouping, name);
                
                // The new group is attached before descending, so later APs resolving to the same
                // name find it under this parent.
                valueGroupingManager.addSubgroup(parentGroup, subgroup);
            }
            parentGroup=subgroup;
        }
        // Add the AP to the group.
        valueGroupingManager.include(parentGroup, ap);
    }
}
