/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no package registry serves:
 * what LocationClient reports each location to.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
