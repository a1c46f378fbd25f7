/*
 * Immutable scanning device with an id, an optional MAC, a name and a DeviceIdentification.
 * AbstractModelService finds a device by MAC when one is given. When the MAC is null it finds the
 * device by name plus identification, so a null MAC is a valid state here.
 */
package com.sellenia.modelservice;

import com.sellenia.rssinormalization.DeviceIdentification;

/**
 * A device that scans.
 */
public class ScanningDevice {

	private final long id;
	private final String mac;
	private final String name;
	private final DeviceIdentification deviceIdentification;

	public ScanningDevice(long id, String mac, String name, DeviceIdentification deviceIdentification) {
		this.id = id;
		this.mac = mac;
		this.name = name;
		this.deviceIdentification = deviceIdentification;
	}

	public long getId() {
		return id;
	}

	public String getMac() {
		return mac;
	}

	public String getName() {
		return name;
	}

	public DeviceIdentification getDeviceIdentification() {
		return deviceIdentification;
	}

	public String toString() {
		return "ScanningDevice(" + id + "," + mac + "," + name + "," + deviceIdentification + ")";
	}
}
