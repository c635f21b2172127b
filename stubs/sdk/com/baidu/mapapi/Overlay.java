// Stand-in for the old Baidu map SDK class Overlay, written for this project.
package com.baidu.mapapi;

import android.graphics.Canvas;

/**
 * Something drawn over a MapView. MapView draws its overlays in list order and offers a tap to
 * them from the last to the first.
 */
public abstract class Overlay {

	/**
	 * Draws nothing; overridden by overlays that draw.
	 */
	void draw(Canvas canvas, MapView mapView) {
	}

	/**
	 * Called with the view coordinates of a tap; returns true if the tap was handled.
	 */
	boolean onTap(float x, float y, MapView mapView) {
		return false;
	}
}
