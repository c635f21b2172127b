// Stand-in for the old Baidu map SDK interface MKGeneralListener, written for this project.
package com.baidu.mapapi;

/**
 * Told about network and key (permission) errors of the map service. The stand-in BMapManager
 * has no service of its own, so it never calls these.
 */
public interface MKGeneralListener {

	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
