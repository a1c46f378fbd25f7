/*
 * Maps CalibrationSessionsImp through a single attribute, the calibrationSessions collection, held
 * as a LazyReferenceCollection typed as List. It passes the same true and null trailing arguments
 * as CalibrationSessionImpDefinition.
 */
package com.sellenia.data.definition;

import com.sellenia.data.imp.CalibrationSessionsImp;
import com.sellenia.io.Attribute;
import com.sellenia.io.Definition;
import com.sellenia.io.attribute.CollectionFactory;
import com.sellenia.io.attribute.LazyReferenceCollection;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class CalibrationSessionsImpDefinition
                 extends Definition
{
  public CalibrationSessionsImpDefinition()
      throws NoSuchFieldException
  {
    super(CalibrationSessionsImp.class,
          new Attribute[]
          {
          new LazyReferenceCollection(
              CalibrationSessionsImp.class.getDeclaredField("calibrationSessions"),
              new CollectionFactory(){
      // Builds a new LinkedList on each call; the owner argument is not used.
      public Collection createCollection(Object owner) {
        return new LinkedList();
      }
    }, List.class)
    }, true, null);
  }
}
