/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no package registry serves:
 * the options given to LocationClient. Only the scan span changes what the stand-in does.
 */
package com.baidu.location;

public class LocationClientOption {

	int scanSpan;

	public void setOpenGps(boolean openGps) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}

	public void setCoorType(String coorType) {
	}

	/** 定位间隔(毫秒), 小于 1000 时只定位一次 */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
