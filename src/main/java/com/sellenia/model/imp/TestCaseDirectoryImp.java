/*
 * A named node in a tree of test-case directories, holding a parent link, an ordered list of child
 * directories and an ordered list of test cases. Children created through
 * addTestCaseDirectory(String) get this node as their parent, while directories added as objects
 * keep whatever parent they already have. getTestCaseDirectory looks only at immediate children by
 * name, whereas findTestCase checks this node's own test cases first and then recurses depth-first
 * into each child directory in insertion order. Both iterator and getChildList present the
 * directories before the test cases.
 */
package com.sellenia.model.imp;

import com.sellenia.model.TestCase;
import com.sellenia.model.TestCaseDirectory;
import com.sellenia.util.collections.MultiIterator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * An implementation of TestCaseDirectory.
 */
public class TestCaseDirectoryImp implements TestCaseDirectory {
    /**
     * Stays null for a node built with the no-argument constructor until setParent is called.
     */
    private TestCaseDirectory parent;
    private String name;
    /**
     * Raw list kept in insertion order; duplicates and repeated names are not rejected.
     */
    private List testCaseDirectories; // TestCaseDirectory
    private List testCases; // TestCase
    
    public TestCaseDirectoryImp() {
        testCaseDirectories = new ArrayList();
        testCases = new ArrayList();
    }
    
    public TestCaseDirectoryImp(String name, TestCaseDirectory parent) {
        this();
        this.name = name;
        this.parent = parent;
    }
    
    public TestCaseDirectory getParent() {
        return parent;
    }
    
    public void setParent(TestCaseDirectory parent) {
        this.parent = parent;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    /*
     * @see com.sellenia.model.TestCaseDirectory#addTestCaseDirectory(java.lang.String)
     */
    public TestCaseDirectory addTestCaseDirectory(String name) {
        // The new child is wired to this node as its parent before being appended, so walking up
        // from it through getParent reaches this directory.
        TestCaseDirectory dir = new TestCaseDirectoryImp(name, this);
        testCaseDirectories.add(dir);
        return dir;
    }
    
    /*
     * @see com.sellenia.model.TestCaseDirectory#addTestCaseDirectory(com.sellenia.model.TestCaseDirectory)
     */
    public void addTestCaseDirectory(TestCaseDirectory directory) {
        // The given directory's parent is left unchanged.
        testCaseDirectories.add(directory);
    }
    
    /*
     * @see com.sellenia.model.TestCaseDirectory#removeTestCaseDirectory(com.sellenia.model.TestCaseDirectory)
     */
    public void removeTestCaseDirectory(TestCaseDirectory directory) {
        testCaseDirectories.remove(directory);
    }
    
    /*
     * @see com.sellenia.model.TestCaseDirectory#addTestCase(com.sellenia.model.TestCase)
     */
    public void addTestCase(TestCase testCase) {
        testCases.add(testCase);
    }
    
    /*
     * @see com.sellenia.model.TestCaseDirectory#removeTestCase(com.sellenia.model.TestCase)
     */
    public void removeTestCase(TestCase testCase) {
        testCases.remove(testCase);
    }
    
    /*
     * @see com.sellenia.model.TestCaseDirectory#clear()
     */
    public void clear() {
        // Only the test cases are removed; child directories and their contents stay.
        testCases.clear();
    }
    
    /*
     * @see com.sellenia.model.TestCaseDirectory#testCasesSize()
     */
    public int testCasesSize() {
        return testCases.size();
    }
    
    /*
     * @see com.sellenia.model.TestCaseDirectory#getTestCaseDirectory(java.lang.String)
     */
    public TestCaseDirectory getTestCaseDirectory(String dirname) {
        synchronized (testCases) {
            for (Iterator iter = testCaseDirectories.iterator(); iter.hasNext();) {
                TestCaseDirectory dir = (TestCaseDirectory) iter.next();
                // Each child must have a non-null name, because equals is called on it; with
                // duplicate names the first child in insertion order is returned.
                if (dir.getName().equals(dirname))
                    return dir;
            }
            return null;
        }
    }
    
    /*
     * @see com.sellenia.model.TestCaseDirectory#findTestCase(java.lang.String)
     */
    public TestCase findTestCase(String name) {
        synchronized (testCases) {
            for (Iterator iter = testCases.iterator(); iter.hasNext();) {
                TestCase testCase = (TestCase) iter.next();
                // The first test case with the name, in insertion order, wins over any match in a
                // subdirectory.
                if (testCase.getName().equals(name))
                    return testCase;
            }
        }
        
        // The whole subtree of the first child is searched before the second child is looked at.
        synchronized (testCaseDirectories) {
            for (Iterator iter = testCaseDirectories.iterator(); iter.hasNext();) {
                TestCaseDirectory dir = (TestCaseDirectory)iter.next();
                TestCase testCase = dir.findTestCase(name);
                if (testCase != null)
                    return testCase;
            }
        }
        return null;
    }
    
    /*
     * @see com.sellenia.model.TestCaseDirectory#testCaseIterator()
     */
    public Iterator testCaseIterator() {
        // Returns the iterator of the live list, so its remove alters this directory, and adding a
        // test case while iterating makes it fail.
        return testCases.iterator();
    }
    
    /*
     * @see com.sellenia.model.TestCaseDirectory#testCaseDirectoriesSize()
     */
    public int testCaseDirectoriesSize() {
        return testCaseDirectories.size();
    }
    
    /*
     * @see com.sellenia.model.TestCaseDirectory#testCaseDirectoryIterator()
     */
    public Iterator testCaseDirectoryIterator() {
        return testCaseDirectories.iterator();
    }
    
    /**
     * The directory iterator is put in the list before the test-case iterator, giving the same
     * order as getChildList.
     */
    public Iterator iterator() {
        ArrayList l = new ArrayList();
        l.add(testCaseDirectoryIterator());
        l.add(testCaseIterator());
        return new MultiIterator(l);
    }
    
    /*
     * @see com.sellenia.model.TestCaseDirectory#getChildList()
     */
    public List getChildList() {
        // Pre-sized to the total child count; the result is a read-only snapshot, so later adds to
        // this directory are not reflected, though the elements are the same objects.
        ArrayList list = new ArrayList(testCaseDirectoriesSize() + testCasesSize());
        list.addAll(testCaseDirectories);
        list.addAll(testCases);
        return Collections.unmodifiableList(list);
    }
    
    public String toString() {
        return name;
    }
}
