// Stand-in for the old Baidu map SDK class MyLocationOverlay, written for this project.
package com.baidu.mapapi;

import android.content.Context;

/**
 * The overlay that showed the device's own position and a compass. The stand-in draws
 * nothing, so enabling either part reports false.
 */
public class MyLocationOverlay extends Overlay {

	public MyLocationOverlay(Context context, MapView mapView) {
	}

	/**
	 * @return false: the own position is not shown
	 */
	public boolean enableMyLocation() {
		return false;
	}

	public void disableMyLocation() {
	}

	/**
	 * @return false: no compass is shown
	 */
	public boolean enableCompass() {
		return false;
	}

	public void disableCompass() {
	}
}
