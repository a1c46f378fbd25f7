package com.sellenia.model;

import com.sellenia.location.Location;

import java.util.Iterator;
import java.util.List;

/**
 * Interface for logical area directory tree.
 */
public interface LogicalAreaDirectory {

    /**
     * Setter for parent directory. If this is null,
     * it means this a root directory.
     */
    public void setParent(LogicalAreaDirectory parentDir);

    /**
     * Getter for parent directory. Null return value means,
     * no parent, i.e. root directory.
     */
    public LogicalAreaDirectory getParent();

    /**
     * Getter for directory name.
     */
    public String getName();
    /**
     * Setter for directory name.
     */
    public void setName(String name);

    /**
     * Adds a sub directory to this directory list.
     */
    public void addLogicalAreaDirectory(LogicalAreaDirectory directory);

    /**
     * Removes the argument dir from sub directory list
     * of this directory.
     */
    public void removeLogicalAreaDirectory(LogicalAreaDirectory directory);

    /**
     * Adds a new area to this directory.
     */
    public void addLogicalArea(LogicalArea area);

    /**
     * Removes an area from this directory.
     */
    public void removeLogicalArea(LogicalArea area);
    /**
     * Finds an area that contains the Location parameter. Note,
     * that searches for matching areas starting from current dir and
     * ending to the root dir. Null is returned if no matches are
     * found, or no areas are currently stored.
     */
    public LogicalArea findLogicalArea(Location loc);

    /**
     * Returns unmodifiable list of areas stored in this directory.
     * Note, that this list should NOT contain sub-directories.
     */
    public List getAreas();

    /**
     * Returns unmodifiable list of (sub-)directories stored in this directory.
     * Note, that this list should NOT contain areas.
     */
    public List getSubDirectories();

    /**
     * Returns iterator consisting of both sub-directories and areas.
     */
    public Iterator iterator();
}
