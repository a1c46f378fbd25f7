/*
 * Maps channels to small integer source IDs, giving one ID to each distinct BsID so that channels
 * sharing a BsID share an ID. New BsIDs get the next number in the sequence 0, 1, 2 until freeze
 * is called. After that, unseen BsIDs yield -1. Results are cached per ChannelID.
 */
package com.sellenia.data;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DefaultSourceIDGenerator implements SourceIDGenerator {

    /**
     * Several ChannelIDs can map to the same Integer here.
     */
    private HashMap chidToID = new HashMap();
    /**
     * The map's size is the next ID to assign, so IDs stay dense from 0 to size-1.
     */
    private HashMap bsidToID = new HashMap();
    private boolean frozen = false;

    
    public DefaultSourceIDGenerator() {
    }
    
    public void clear() {
        chidToID = new HashMap();
        bsidToID = new HashMap();
        frozen = false;
    }
    /**
     * Example: a channel with BsID a gets 0, one with BsID b gets 1, and a second channel with
     * BsID a gets 0 again. When frozen, the -1 result is not stored.
     */
    public int getSourceID(ChannelID chid) {
        Integer id = (Integer)chidToID.get(chid);
        if (id == null) {
            id = (Integer) bsidToID.get(chid.getBsID());
            if (id == null) {
                if (frozen)
                    return -1;
                id = new Integer(bsidToID.size());
                bsidToID.put(chid.getBsID(), id);
            }
            chidToID.put(chid, id);
        }
        return id.intValue();
    }

    /**
     * Linear scan. When several channels share an ID, the first one met in HashMap order is
     * returned; null if no cached channel has that ID.
     */
    public ChannelID getChID(int id) {
        Iterator iter = chidToID.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry e = (Map.Entry) iter.next();
            Integer idObj = (Integer) e.getValue();
            if (idObj.intValue() == id)
                return (ChannelID) e.getKey();
        }
        return null;
    }
    
    public void freeze() {
        frozen = true;
    }

    public int size() {
        return bsidToID.size();
    }
    
    /**
     * @return Map(ID:ChannelID -> ID:Integer)
     */
    public Map getChidToSourceIDMap() {
        // Returns the live map. clear replaces it, so a map taken earlier stops tracking later
        // IDs.
        return chidToID;
    }
    
}
