/*
 * Describes how a TestCaseDirectoryImp is stored. It holds a name string read by direct field
 * access and two lazily loaded LinkedLists: nested directories and test cases. Because each list
 * has its own factory, a directory's two lists are never the same object.
 */
package com.sellenia.model.definition;

import com.sellenia.io.Definition;
import com.sellenia.io.attribute.CollectionFactory;
import com.sellenia.io.attribute.LazyReferenceCollection;
import com.sellenia.io.attribute.StringAttribute;
import com.sellenia.model.imp.TestCaseDirectoryImp;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class TestCaseDirectoryImpDefinition extends Definition{

    public TestCaseDirectoryImpDefinition() throws Exception {
        super(TestCaseDirectoryImp.class,true);
        addAttribute(new StringAttribute(TestCaseDirectoryImp.class.getDeclaredField("name"),true));
        // testCaseDirectories lets a directory reference further directories, so the stored
        // structure can nest to any depth.
        addAttribute(new LazyReferenceCollection(TestCaseDirectoryImp.class.getDeclaredField("testCaseDirectories"),new CollectionFactory(){
            public Collection createCollection(Object o) {
                return new LinkedList();
            }},List.class));

        // Test cases are also lazy references, kept in their own new LinkedList per call.
        addAttribute(new LazyReferenceCollection(TestCaseDirectoryImp.class.getDeclaredField("testCases"),new CollectionFactory(){
            public Collection createCollection(Object o) {
                return new LinkedList();
            }},List.class));
    }
}
