/*
 * Maps TestCaseImp to io attributes: name as a string attribute, info and route as node
 * attributes, and observations as a collection whose elements are described by a NodeAttribute
 * built with a null field.
 */
package com.sellenia.model.definition;

import com.sellenia.io.Definition;
import com.sellenia.io.attribute.CollectionAttribute;
import com.sellenia.io.attribute.CollectionFactory;
import com.sellenia.io.attribute.NodeAttribute;
import com.sellenia.io.attribute.StringAttribute;
import com.sellenia.model.imp.TestCaseImp;

import java.lang.reflect.Field;

public class TestCaseImpDefinition2 extends Definition {

	public TestCaseImpDefinition2() throws Exception {
		super( TestCaseImp.class, true );
		addAttribute( new StringAttribute( TestCaseImp.class.getDeclaredField("name"), true ) );
		addAttribute( new NodeAttribute( TestCaseImp.class.getDeclaredField("info") ) );
		addAttribute( new NodeAttribute( TestCaseImp.class.getDeclaredField("route") ) );
		// The casts choose which constructor overload receives each null argument.
		addAttribute( new CollectionAttribute( TestCaseImp.class.getDeclaredField("observations"), new NodeAttribute( (Field) null ), (CollectionFactory) null ) );
	}

}
