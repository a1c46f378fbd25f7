/*
 * Describes the Map interface through its accessors: width and height as ints, and the image
 * source URL exposed as a string attribute named mapLocation. The anonymous AbstractAttributeImp
 * converts between the URL held by the map and its text form. New objects come from the given
 * InstanceFactory, by default one that creates a MapImp.
 */
package com.sellenia.model.definition;

import com.sellenia.io.AbstractAttributeImp;
import com.sellenia.io.Attribute;
import com.sellenia.io.Definition;
import com.sellenia.io.InstanceFactory;
import com.sellenia.io.attribute.IntAttribute;
import com.sellenia.io.attribute.StringAttribute;
import com.sellenia.model.Map;
import com.sellenia.model.imp.MapImp;

import java.net.MalformedURLException;
import java.net.URL;

public class MapDefinition extends Definition
{
	public MapDefinition() throws Exception {
		this(createDefaultInstanceFactory());
	}

	public MapDefinition(InstanceFactory instanceFactory) throws Exception {
		// Both getMethod lookups need setters that take a primitive int, not Integer, or
		// construction fails with NoSuchMethodException.
		super(
			Map.class,
			new Attribute[] {
				new IntAttribute(
					"width",
					Map.class.getMethod("setWidth", new Class[] { int.class }),
					Map.class.getMethod("getWidth", new Class[] { })),
				new IntAttribute(
					"height",
					Map.class.getMethod("setHeight", new Class[] { int.class }),
					Map.class.getMethod("getHeight", new Class[] { })),
				new StringAttribute(
                    new AbstractAttributeImp() {
						
						public String getName() {
							return "mapLocation";
						}
						
						public String getValue(Object n) {
							// The value form of this attribute is the URL text that getString
							// produces, not the URL object.
							return getString(n);
						}
						
						public void setValue(Object n, Object v) {
						}
						
						public String getString(Object n) {
							// A map without an image source yields null instead of throwing;
							// otherwise toExternalForm gives the full URL text, including its
							// protocol.
							URL source = ((Map) n).getImageSource();
							return source != null ? source.toExternalForm() : null;
						}
						
						public void setString(Object n, String s) {
							// Text that cannot be parsed as a URL, such as a bare file name with
							// no protocol, sets the image source to null instead of failing.
							try {
								((Map) n).setImageSource(new URL(s));
							} catch (MalformedURLException ex) {
								((Map) n).setImageSource(null);
							}
						}

					}
                )
			},
			true,
			null,
			instanceFactory);
	}

	private static InstanceFactory createDefaultInstanceFactory() {
		return new InstanceFactory() {
			public Object create() {
				// Each call returns a new MapImp.
				return new MapImp();
			}
		};
	}
}
