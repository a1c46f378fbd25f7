package com.sellenia.model;

import java.util.Iterator;
import java.util.List;

/**
 * A tree of directories holding test cases. findTestCase and getTestCaseDirectory take
 * dot-separated paths such as "name1.name2.testcasename", so each dot starts a new path segment.
 * addTestCaseDirectory(String) creates and returns the child, while the other overload adds an
 * existing directory. iterator() mixes TestCase and TestCaseDirectory objects, so callers must
 * check each element's type.
 */
public interface TestCaseDirectory {
    
	/**
	 * Sets the parent test case directory.
	 * @param parent the parent test case directory
	 */
	public void setParent(TestCaseDirectory parent);

	/**
	 * Gets the parent test case directory.
	 * @return the parent test case directory
	 */
	public TestCaseDirectory getParent();

	/**
	 * Gets the name of this test case directory.
	 * @return the name
	 */
	public String getName();

	/**
	 * Sets the name of this test case directory.
	 * @param name the name
	 */
	public void setName(String name);

	/**
	 * Creates an empty child test case directory. The name of the
	 * child test case directory is given.
	 * @param name the name of the child test case directory
	 * @return the child test case directory that was created
	 */
	public TestCaseDirectory addTestCaseDirectory(String name);

    /**
     * Adds the given testcase  directory to this dir.
     */
    public void addTestCaseDirectory(TestCaseDirectory dir);
    
    /**
     * Removes the given testcase directory from this dir.
     */
    public void removeTestCaseDirectory(TestCaseDirectory dir);
    
    /**
     * Adds the given testcase to this dir.
     */
    public void addTestCase(TestCase tc);
    
    /**
     * Removes the given testcase from this dir.
     */
    public void removeTestCase(TestCase tc);
    
    /**
     * Removes all children from this dir.
     */
    public void clear();

    /**
     * Finds the testcase specified by the name parameter.
     * Name should be separated by dots, i.e: name1.name2.testcasename
     * @param name the name (address) of the test case
     * @return the test case that was found
     */
    public TestCase findTestCase(String name);
    
    /**
     * Finds the testcase directory specified by the name parameter.
     * Name should be separated by dots, i.e: name1.name2.dirname
     * @param name the name (address) of the directory
     * @return the test case directory that was found
     */
    public TestCaseDirectory getTestCaseDirectory(String name);
    
    
    /**
     * Returns the number of testcases in this directory
     */
    public int testCasesSize();
    
    /**
     * Returns an iterator over the TestCases in this directory
     */
    public Iterator testCaseIterator();
    
    /**
     * Returns the number of testcase directories in this directory
     */
    public int testCaseDirectoriesSize();
    
    /**
     * Returns an iterator over the TestCaseDirectories in this directory
     */
    public Iterator testCaseDirectoryIterator();
    
    /**
     * Returns an iterator over the children of this directory.
     * The elements that will be returned by the returned iterator's next() will be
     * even objects of class TestCase or TestCaseDirectory.
     */
    public Iterator iterator();
    
    /**
     * A raw List. iterator() above names the two element types a child can have.
     */
    public List getChildList();
}
