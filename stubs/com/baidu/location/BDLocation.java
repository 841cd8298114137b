/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no package registry serves:
 * one location as LocationClient reports it.
 */
package com.baidu.location;

public class BDLocation {

	private final String city;
	private final double latitude;
	private final double longitude;
	private final double altitude;

	public BDLocation(String city, double latitude, double longitude, double altitude) {
		this.city = city;
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
	}

	/** 城市名, 定位不到时为 null */
	public String getCity() {
		return city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getAltitude() {
		return altitude;
	}
}
