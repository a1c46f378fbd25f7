/*
 * Prepares a database view's knowledge base when the view is initialized. It fills in a missing
 * band on units that have a technology version and applies default access point properties to
 * them, then empties the selection-related groups of every grouping, and finally, if a positive
 * pixel limit is set, shrinks oversized map images. configure reads both limits from a "memory"
 * child element and must run before initialize for scaling to happen, because the limit starts at
 * zero. Each oversized map goes to a ScaleRequest, which reads the two limits back from this
 * object.
 */
package com.sellenia.plugins.database;

import com.sellenia.database.DatabaseView;
import com.sellenia.database.DatabaseViewInitializer;
import com.sellenia.knowledgebase.AssignmentChain;
import com.sellenia.knowledgebase.KnowledgeBase;
import com.sellenia.knowledgebase.Value;
import com.sellenia.knowledgebase.ValueOperation;
import com.sellenia.knowledgebase.grouping.ValueGroup;
import com.sellenia.knowledgebase.grouping.ValueGrouping;
import com.sellenia.knowledgebase.value.ImageValue;
import com.sellenia.knowledgebase.value.UniqueValue;
import com.sellenia.plugins.context.SelleniaVariables;
import com.sellenia.plugins.context.operation.SetDefaultAccessPointProperties;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

public class ESSDatabaseViewInitializer implements Configurable,DatabaseViewInitializer 
{
    /**
     * Pixel budget per map, in thousands of pixels. The default of zero turns map scaling off.
     */
    int maxKPixels = 0;
    /**
     * Margin in pixels kept around a map's positions when ScaleRequest crops the map. The default
     * of -1, or any negative value, turns cropping off.
     */
    int cropMargin = -1;
     
    /**
     * Runs three steps in a fixed order: access points, then group clearing, then map scaling. A
     * null view, or a view without a knowledge base, only prints a message and changes nothing.
     */
    public void initialize(DatabaseView databaseView) 
    {
        if ( databaseView == null ) {
            System.err.println("ESSDBViewInit. dbview==null");
            return;
        }
        KnowledgeBase kb = (KnowledgeBase)databaseView.lookup("KnowledgeBase"); 
        if ( kb == null ) {
            System.err.println("No knowledge base!");
        } else {
            initializeAccessPoints(kb);
            clearSelectionGroups(kb);
            if ( maxKPixels > 0 )
                scaleMaps(kb,databaseView);
        }
    }

    public void configure(Configuration conf) throws ConfigurationException
    {
        Configuration myConf = conf.getChild("memory");
        // Each value falls back to the field's current value when the element is absent. An
        // unconfigured instance therefore keeps both scaling and cropping off.
        maxKPixels = myConf.getChild("maxKPixels").getValueAsInteger(maxKPixels);
        cropMargin = myConf.getChild("cropMargin").getValueAsInteger(cropMargin);
    }

    
    /**
     * Finds units that have a technology version but no band and sets each one's band to that same
     * technology version value. The matches are collected first and changed afterwards, which
     * keeps setProperty calls out of the forEachUnique walk.
     */
    private void initializeAccessPoints(KnowledgeBase kb)
    {
        final LinkedList bandMissing=new LinkedList();
        kb.forEachUnique(new ValueOperation() {
            public boolean perform(Value value) {
              UniqueValue unique  = (UniqueValue)value;
              Value techVerVal = kb.getProperty(unique,SelleniaVariables.technologyVersion);
              if ( techVerVal != null && 
                    kb.getProperty(unique,SelleniaVariables.band) == null )
                  bandMissing.add(unique);
              return true;
            }
        });
        for (Iterator iter = bandMissing.iterator(); iter.hasNext(); ) 
        {
            // A failure on one unit is printed, and the loop moves on to the next unit.
            try {
                UniqueValue ap = (UniqueValue) iter.next();
                Value techVerVal = kb.getProperty(ap,SelleniaVariables.technologyVersion);
                kb.setProperty(ap, SelleniaVariables.band,techVerVal);
                new SetDefaultAccessPointProperties(ap).perform(kb,null);
            } catch ( Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * In every grouping, each of the three groups found by its fixed name is emptied if it exists,
     * and a missing group is skipped. Any exception silently ends the whole pass, which leaves
     * later groupings untouched.
     */
    private void clearSelectionGroups(KnowledgeBase kb)
    {
        try {
            Map groupings = kb.getGroupings();
            for ( Iterator iter = groupings.values().iterator(); iter.hasNext(); ) 
            {
                ValueGrouping grouping = (ValueGrouping) iter.next();                
                
                ValueGroup selectedGroup = grouping.findGroup("##EKAHAU##selected");
                ValueGroup relatedGroup = grouping.findGroup("##EKAHAU##relevant");                
                ValueGroup lockedGroup = grouping.findGroup("##EKAHAU##locked");
                
                if ( selectedGroup != null ) {
                    selectedGroup.clear();
                    // drop all subgroups of the selection except the locked group
                    LinkedList subgroups = new LinkedList(selectedGroup.getSubGroups());
                    // Subgroups are removed while iterating over a copy of the list, so
                    // removeSubGroup never changes the collection being walked. The locked group
                    // stays a subgroup and is emptied further down.
                    if ( lockedGroup != null ) 
                        subgroups.remove(lockedGroup);                    
                    for ( Iterator subiter = subgroups.iterator(); subiter.hasNext(); ) 
                        selectedGroup.removeSubGroup( (ValueGroup) subiter.next() );
                }
                if ( relatedGroup != null )
                    relatedGroup.clear();
                if ( lockedGroup != null ) 
                    lockedGroup.clear();
            }
        } catch (Exception e) {}
    }

    
 
    /**
     * Only units that have a map image are visited. Size is width times height divided by 1000.
     * For example, a limit of 1000 and a 4000x2000 image give 8000 kPixels and a scale of
     * sqrt(1000/8000), about 0.354, for roughly 1414x707 pixels.
     */
    private void scaleMaps(final KnowledgeBase kb,final DatabaseView dbView)
    {
        final ArrayList<ScaleRequest> todo = new ArrayList<ScaleRequest>();
        kb.forEachUnique(new AssignmentChain(SelleniaVariables.mapImage, null), new ValueOperation() {
            public boolean perform(Value value) {
              UniqueValue mapPlace  = (UniqueValue)value;
              ImageValue mapImg = (ImageValue)kb.getProperty(mapPlace,SelleniaVariables.mapImage);
              double kPixels = mapImg.getImage().getWidth()*mapImg.getImage().getHeight()/1000;
              if( kPixels  > maxKPixels ) {
                  double scale = Math.sqrt(maxKPixels/kPixels);
                  System.err.println("Too big map: "+mapImg.getImage().getWidth()+"x"+mapImg.getImage().getHeight()+" ("+kPixels+" Kpixels), scaling: "+scale);
                  todo.add( new ScaleRequest(ESSDatabaseViewInitializer.this, mapPlace,(UniqueValue)kb.getProperty(mapPlace,SelleniaVariables.coordSys),scale,kb,dbView) );
              }
              return true;
            }
        });
        // Requests run only after the walk has finished, so the rewriting of positions and image
        // data happens outside forEachUnique.
        for (Iterator<ScaleRequest> iter = todo.iterator(); iter.hasNext(); ) {
            ScaleRequest request = iter.next();
            request.perform();            
        }
    }

}
