/*
 * Describes DeviceID to Definition by naming its two string fields through reflection. If either
 * field is renamed, getDeclaredField throws, and the error leaves through the constructor's
 * checked exception.
 */
package com.sellenia.device.definition;

import com.sellenia.device.DeviceID;
import com.sellenia.io.Attribute;
import com.sellenia.io.Definition;
import com.sellenia.io.attribute.StringAttribute;

public class DeviceIDDefinition extends Definition {

	public DeviceIDDefinition()

		throws Exception {

		super(DeviceID.class,

			new Attribute[]

		{
			new StringAttribute(
				DeviceID.class.getDeclaredField("clientID"), true),

			new StringAttribute(
				DeviceID.class.getDeclaredField("internalDeviceName"), true) },

			false);
	}

}
