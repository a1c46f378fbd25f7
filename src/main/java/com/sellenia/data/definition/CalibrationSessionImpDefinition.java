/*
 * Maps CalibrationSessionImp's measurementInfo through a NodeAttribute and its calibrationDatas
 * collection through a LazyReferenceCollection typed as List. Both fields are found by reflection,
 * so renaming either makes this constructor throw NoSuchFieldException.
 */
package com.sellenia.data.definition;

import com.sellenia.data.imp.CalibrationSessionImp;
import com.sellenia.io.Attribute;
import com.sellenia.io.Definition;
import com.sellenia.io.attribute.CollectionFactory;
import com.sellenia.io.attribute.LazyReferenceCollection;
import com.sellenia.io.attribute.NodeAttribute;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class CalibrationSessionImpDefinition
    extends Definition
{
  public CalibrationSessionImpDefinition()
      throws NoSuchFieldException
  {
    super(CalibrationSessionImp.class,
          new Attribute[] {
          new NodeAttribute(CalibrationSessionImp.class.getDeclaredField(
        "measurementInfo")),
          new LazyReferenceCollection(CalibrationSessionImp.class.getDeclaredField(
        "calibrationDatas"),
                                      new CollectionFactory() {
      // Ignores the owner and returns a new, empty LinkedList on every call, so no list instance
      // is shared between calls.
      public Collection createCollection(Object owner)
      {
        return new LinkedList();
      }
    }, List.class)
    }, true, null);
  }
}
