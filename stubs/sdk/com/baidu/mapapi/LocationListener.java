// Stand-in for the old Baidu map SDK interface LocationListener, written for this project.
package com.baidu.mapapi;

import android.location.Location;

/**
 * Receives the fixes handed on by MKLocationManager, on the main thread.
 */
public interface LocationListener {

	void onLocationChanged(Location location);
}
