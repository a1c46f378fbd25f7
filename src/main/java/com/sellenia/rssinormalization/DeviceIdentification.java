/*
 * Holds a device's vendor, model and driver as non-null strings, compared field by field and
 * hashed through their comma-joined text.
 */
package com.sellenia.rssinormalization;

/**
 * The vendor, model and driver of a scanning device; null parts are empty.
 */
public class DeviceIdentification {

	private final String vendor;
	private final String model;
	private final String driver;

	public DeviceIdentification(String vendor, String model, String driver) {
		// Nulls become empty strings, so equals and toString never meet null.
		this.vendor = vendor == null ? "" : vendor;
		this.model = model == null ? "" : model;
		this.driver = driver == null ? "" : driver;
	}

	public String getVendor() {
		return vendor;
	}

	public String getModel() {
		return model;
	}

	public String getDriver() {
		return driver;
	}

	public boolean equals(Object o) {
		if (!(o instanceof DeviceIdentification)) {
			return false;
		}
		DeviceIdentification d = (DeviceIdentification) o;
		return vendor.equals(d.vendor) && model.equals(d.model) && driver.equals(d.driver);
	}

	public int hashCode() {
		// Equal objects give equal text and so equal hashes; ("a,b", "c", "") and ("a", "b,c", "")
		// share a hash but are not equal.
		return toString().hashCode();
	}

	public String toString() {
		return vendor + "," + model + "," + driver;
	}
}
