/*
 * Builds the text context for model files by registering named definitions for model, data,
 * geometry, location, device and plain string types. Several classes are registered more than once
 * under distinct keys, each time with a different attribute layout: DataImp as DataImp and
 * DataImp2, MapImp as MapImp, MapImp2 and MapImpV3, and LogicalAreaDirectoryImp under two keys.
 * Every definition is constructed right here, so a reflection failure in any one of them makes
 * this constructor throw, and no context is returned.
 */
package com.sellenia.model.definition;

import com.sellenia.data.definition.CalibrationDataDefinition;
import com.sellenia.data.definition.CalibrationDataEntryDefinition;
import com.sellenia.data.definition.CalibrationSessionImpDefinition;
import com.sellenia.data.definition.CalibrationSessionsImpDefinition;
import com.sellenia.data.definition.ChannelIDDefinition;
import com.sellenia.data.definition.ChannelIDDefinition2;
import com.sellenia.data.definition.MeasurementInfoImpDefinition;
import com.sellenia.data.definition.MeasurementInfoImpDefinitionV2;
import com.sellenia.data.definition.ObservationDefinition;
import com.sellenia.data.definition.SignalDataDefinition;
import com.sellenia.data.definition.SignalDefinition;
import com.sellenia.data.definition.TimedCalibrationDataDefinition;
import com.sellenia.database.imp.DatabaseIndexImpDefinition;
import com.sellenia.device.definition.DeviceIDDefinition;
import com.sellenia.geometry.definition.PointDefinition;
import com.sellenia.geometry.definition.PolygonDefinition;
import com.sellenia.io.definition.StringDefinition;
import com.sellenia.io.text.TextContext;
import com.sellenia.location.definition.LocationDefinition;
import com.sellenia.location.definition.RouteDefinition;
import com.sellenia.location.definition.TimedLocationDefinition;
import com.sellenia.math.definition.CompactHistogramDefinition;

public class ModelContext extends TextContext {

   public ModelContext() throws Exception {
	  // The keys follow no single pattern: most name a type, but some, such as ModelImpDefinition
	  // and DeviceIDDefinition, carry the definition class's own name.
	  addType("Index", new DatabaseIndexImpDefinition());
      addType("Model", new ModelDefinition());
      addType("ModelNodeImp", new ModelNodeImpDefinition());
      // Map and Map2 describe the Map interface through its accessors, with Map2 adding scale.
      addType("Map", new MapDefinition());
      addType("PlanPoint", new PlanPointDefinition());
      // Arc goes through the Arc interface's accessors; ArcImp, below, goes through ArcImp's own
      // fields.
      addType("Arc", new ArcDefinition());
      addType("Point", new PointDefinition());
	  
      addType("TestCaseDirectoryImp", new TestCaseDirectoryImpDefinition());
	  
      addType("AreaProperties", new AreaPropertiesDefinition());
      addType("Observation", new ObservationDefinition());
      // The Signal, ChannelID and ChannelID2 definitions are all constructed with false.
      addType("Signal", new SignalDefinition(false));
      addType("SignalData", new SignalDataDefinition());
      addType("ChannelID", new ChannelIDDefinition(false));
      
      addType("ArcImp", new ArcImpDefinition());
      // DataImp and DataImp2 both describe DataImp; the second adds the observations collection.
      addType("DataImp", new DataImpDefinition());
      addType("CalibrationData", new CalibrationDataDefinition());
      addType("CalibrationDataEntry", new CalibrationDataEntryDefinition());
      addType("CompactHistogram", new CompactHistogramDefinition());
      addType("TeleportArcImp", new TeleportArcImpDefinition());
      addType("CalibrationSessionsImp", new CalibrationSessionsImpDefinition());
      addType("CalibrationSessionImp", new CalibrationSessionImpDefinition());
      addType("MeasurementInfoImp", new MeasurementInfoImpDefinition());
      addType("Location", new LocationDefinition());
      addType("TimedLocation", new TimedLocationDefinition());
      addType("Route", new RouteDefinition());
	  addType("TestCaseImp", new TestCaseImpDefinition());

	  addType("Map2", new MapDefinitionV2());
	  // This key uses the directory layout without a parent reference;
	  // LogicalAreaDirectoryImpDefinition2 adds that reference.
	  addType("LogicalAreaDirectoryImp", new LogicalAreaDirectoryImpDefinition());
	  addType("ModelNodeLogicalAreaImp", new ModelNodeLogicalAreaImpDefinition());
	  addType("PolygonLogicalAreaImp", new PolygonLogicalAreaImpDefinition());
	  // MapImp, MapImp2 and MapImpV3 describe MapImp's fields, each adding one more data ID field
	  // to the previous layout.
	  addType("MapImp", new MapImpDefinition());
	  addType("Polygon", new PolygonDefinition());

	  addType("TeleportArcImp2", new TeleportArcImpDefinition2());
	addType("TestCaseDirectoryImp2", new TestCaseDirectoryImpDefinition2());
	
	addType("MapImp2", new MapImpDefinitionV2());
	addType("TimedCalibrationData", new TimedCalibrationDataDefinition());
	addType("TestCaseImpDefinition2", new TestCaseImpDefinition2());
	addType("ModelNodeImpDefinition2", new ModelNodeImpDefinition2());
	addType("PropertiesImpDefinition", new PropertiesImpDefinition());
	addType("MeasurementInfoImpV2", new MeasurementInfoImpDefinitionV2());

	addType("MapImpV3", new MapImpDefinitionV3());
	// Plain strings get a definition of their own under the key String.
	addType("String", new StringDefinition());
	addType("PolygonLogicalAreaImp2", new PolygonLogicalAreaImpDefinition2());
	addType("ModelNodeImpDefinition3", new ModelNodeImpDefinition3());
	// ChannelProperties is the only definition here whose final constructor argument is false.
	addType("ChannelProperties", new ChannelPropertiesDefinition());
	addType("LogicalAreaDirectoryImpDefinition2", new LogicalAreaDirectoryImpDefinition2());
	addType("PolygonLogicalAreaImp3", new PolygonLogicalAreaImpDefinition3());
	addType("ModelNodeImpDefinition4", new ModelNodeImpDefinition4());
	addType("ModelImpDefinition", new ModelImpDefinition());
	addType("DeviceIDDefinition", new DeviceIDDefinition());
	addType("ModelImp2", new ModelImpDefinition2());
	addType("DataImp2", new DataImpDefinition2());
	addType("ChannelID2", new ChannelIDDefinition2(false));
   }
   
}
