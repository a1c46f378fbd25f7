/*
 * Describes how a PropertiesImp is stored. It declares two attributes: the properties map, whose
 * two sides are both handled as strings with direct field access, and keyList, a collection of
 * strings rebuilt as an ArrayList.
 */
package com.sellenia.model.definition;

import com.sellenia.io.Definition;
import com.sellenia.io.attribute.CollectionAttribute;
import com.sellenia.io.attribute.CollectionFactory;
import com.sellenia.io.attribute.MapAttribute;
import com.sellenia.io.attribute.StringAttribute;
import com.sellenia.model.imp.PropertiesImp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;

public class PropertiesImpDefinition extends Definition{

    public PropertiesImpDefinition() throws Exception {
        super(PropertiesImp.class,true);

        // Both element handlers take a null Field, so they describe map entries rather than a
        // field of their own.
        addAttribute(new MapAttribute(PropertiesImp.class.getDeclaredField("properties"),new StringAttribute((Field)null,true), new StringAttribute((Field)null,true),(MapAttribute.MapFactory)null));
        // The factory ignores its argument and gives each PropertiesImp a new ArrayList for
        // keyList.
        addAttribute(new CollectionAttribute(PropertiesImp.class.getDeclaredField("keyList"),new StringAttribute((Field)null,true) , new CollectionFactory(){
			public Collection createCollection(Object o) {
				return new ArrayList();
			}
        	
        }));
    }

}
