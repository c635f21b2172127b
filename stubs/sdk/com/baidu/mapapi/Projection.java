// Stand-in for the old Baidu map SDK class Projection, written for this project.
package com.baidu.mapapi;

import android.graphics.Point;

/**
 * Maps GeoPoints to view pixels with a plain equirectangular mapping around the controller's
 * centre: at zoom z the whole 360 degrees of longitude span 256 * 2^z pixels, and a degree of
 * latitude spans as many pixels as a degree of longitude.
 */
public class Projection {

	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * @param out filled and returned; a new Point is made if it is null
	 */
	public Point toPixels(GeoPoint in, Point out) {
		if (out == null) {
			out = new Point();
		}
		MapController controller = mapView.getController();
		GeoPoint center = controller.getCenter();
		double pixelsPerDegree = 256 * Math.pow(2, controller.getZoom()) / 360;
		double dLon = (in.getLongitudeE6() - center.getLongitudeE6()) / 1E6;
		double dLat = (in.getLatitudeE6() - center.getLatitudeE6()) / 1E6;
		out.x = (int) Math.round(mapView.getWidth() / 2.0 + dLon * pixelsPerDegree);
		out.y = (int) Math.round(mapView.getHeight() / 2.0 - dLat * pixelsPerDegree);
		return out;
	}
}
