package com.talverex.teechart.android;

/**
 * An entry of the chart demo's list: its name, its device type (a chart style or a device) and
 * its tool type (0 for chart styles, 3 for devices), which CustomAdapterView turns into an icon.
 */
class Device {
	private final String deviceName;
	private final int deviceType;
	private final int deviceToolType;

	/**
	 * Values are stored as given; the tool type is not checked to be 0 or 3.
	 */
	Device(String deviceName, int deviceType, int deviceToolType) {
		this.deviceName = deviceName;
		this.deviceType = deviceType;
		this.deviceToolType = deviceToolType;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public int getDeviceToolType() {
		return deviceToolType;
	}
}
