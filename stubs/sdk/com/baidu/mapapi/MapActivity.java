// Stand-in for the old Baidu map SDK class MapActivity, written for this project.
package com.baidu.mapapi;

import android.app.Activity;

/**
 * Base class of activities that show a MapView.
 */
public abstract class MapActivity extends Activity {

	/**
	 * The stand-in MapView needs nothing from the manager, so this only reports success.
	 */
	public boolean initMapActivity(BMapManager manager) {
		return true;
	}

	protected abstract boolean isRouteDisplayed();
}
