// Stand-in for the old Baidu map SDK class BMapManager, written for this project.
package com.baidu.mapapi;

import android.content.Context;

/**
 * Entry point of the map SDK. The stand-in has no map service to start, so it only keeps the
 * context and hands out one MKLocationManager.
 */
public class BMapManager {

	private final Context context;
	private MKLocationManager locationManager;

	public BMapManager(Context context) {
		this.context = context;
	}

	/**
	 * The key and listener are not used: there is no service that checks a key.
	 */
	public boolean init(String strKey, MKGeneralListener listener) {
		return true;
	}

	public boolean start() {
		return true;
	}

	/**
	 * Does not stop location updates; callers remove their listeners first.
	 */
	public boolean stop() {
		return true;
	}

	public MKLocationManager getLocationManager() {
		if (locationManager == null) {
			locationManager = new MKLocationManager(context);
		}
		return locationManager;
	}

	/**
	 * Unregisters any location listeners still registered.
	 */
	public void destroy() {
		if (locationManager != null) {
			locationManager.removeAllUpdates();
			locationManager = null;
		}
	}
}
