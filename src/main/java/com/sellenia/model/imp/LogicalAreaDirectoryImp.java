/*
 * Holds a tree of logical areas. Each directory has a name, an optional parent, its own areas and
 * its child directories. findLogicalArea searches the tree for the area containing a location, and
 * iterator walks this directory's direct children of both kinds.
 */
package com.sellenia.model.imp;

import com.sellenia.location.Location;
import com.sellenia.model.LogicalArea;
import com.sellenia.model.LogicalAreaDirectory;
import com.sellenia.util.collections.MultiIterator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LogicalAreaDirectoryImp
implements LogicalAreaDirectory
{
    private LogicalAreaDirectory parent;
    
    private String name;
    
    private List logicalAreaDirectories = new ArrayList();
    private List logicalAreas = new ArrayList();
    
    public LogicalAreaDirectory getParent() {
        return parent;
    }
    
    public void setParent(LogicalAreaDirectory parent) {
        this.parent = parent;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public void addLogicalAreaDirectory(LogicalAreaDirectory directory) {
        logicalAreaDirectories.add(directory);        
    }
    
    public void removeLogicalAreaDirectory(LogicalAreaDirectory directory) {
        logicalAreaDirectories.remove(directory);        
    }
    
    public void addLogicalArea(LogicalArea logicalArea) {
        logicalAreas.add(logicalArea);
    }
    
    public void removeLogicalArea(LogicalArea logicalArea) {
        logicalAreas.remove(logicalArea);
    }
    
    /**
     * Depth-first search. This directory's areas are checked in insertion order before any
     * subdirectory, and subdirectories are searched recursively in order. Returns the first match,
     * or null when nothing matches.
     */
    public LogicalArea findLogicalArea(Location loc) {
        for (Iterator iter = logicalAreas.iterator(); iter.hasNext(); ) {
            LogicalArea area = (LogicalArea)iter.next();
            
            if (area.includesLocation(loc))
                return area;
        }
        
        for (Iterator iter = logicalAreaDirectories.iterator(); iter.hasNext(); ) {
            LogicalArea area =
            ((LogicalAreaDirectory)iter.next()).findLogicalArea(loc);
            
            if (area != null)
                return area;
        }
        
        
        return null;
    }
    
    /**
     * Gives MultiIterator the subdirectory iterator followed by the area iterator; deeper levels
     * are not included.
     */
    public Iterator iterator() {
        ArrayList l = new ArrayList();
        l.add(logicalAreaDirectories.iterator());
        l.add(logicalAreas.iterator());
        
        MultiIterator mi = new MultiIterator(l);
        
        return mi;
    }
    
    /**
     * Returns the backing list itself, so a caller's changes alter this directory;
     * getSubDirectories does the same.
     */
    public List getAreas() {
        return logicalAreas;
    }
    
    public List getSubDirectories() {
        return logicalAreaDirectories;
    }
    
    public String toString() {
        return name;
    }
    
}
