/*
 * Describes how TestCaseDirectoryImp instances map to io attributes: its parent as a lazy node
 * reference typed TestCaseDirectory, its name as a string attribute, and its subdirectory and test
 * case lists as lazy reference collections.
 */
package com.sellenia.model.definition;

import com.sellenia.io.Definition;
import com.sellenia.io.attribute.CollectionFactory;
import com.sellenia.io.attribute.LazyNodeReference;
import com.sellenia.io.attribute.LazyReferenceCollection;
import com.sellenia.io.attribute.StringAttribute;
import com.sellenia.model.TestCaseDirectory;
import com.sellenia.model.imp.TestCaseDirectoryImp;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class TestCaseDirectoryImpDefinition2 extends Definition {

	/**
	 * Each getDeclaredField lookup throws NoSuchFieldException if that field is missing from
	 * TestCaseDirectoryImp, and the constructor passes the exception on.
	 */
	public TestCaseDirectoryImpDefinition2() throws Exception {
		super(TestCaseDirectoryImp.class, true);
		addAttribute( new LazyNodeReference(TestCaseDirectoryImp.class.getDeclaredField("parent"), TestCaseDirectory.class) );
		addAttribute( new StringAttribute( TestCaseDirectoryImp.class.getDeclaredField("name"), true ) );

		addAttribute(new LazyReferenceCollection(TestCaseDirectoryImp.class.getDeclaredField( "testCaseDirectories" ), new CollectionFactory() {
			// Ignores the owner and returns a fresh LinkedList on every call, matching the
			// List.class type given alongside.
			public Collection createCollection(Object owner) {
				return new LinkedList();
			}
		}, List.class));

		addAttribute(new LazyReferenceCollection(TestCaseDirectoryImp.class.getDeclaredField( "testCases" ), new CollectionFactory() {
			public Collection createCollection(Object owner) {
				return new LinkedList();
			}
		}, List.class));
	}

}
