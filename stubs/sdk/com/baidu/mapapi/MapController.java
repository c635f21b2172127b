// Stand-in for the old Baidu map SDK class MapController, written for this project.
package com.baidu.mapapi;

/**
 * Keeps the centre and zoom level of one MapView. Changes are applied at once, without
 * animation.
 */
public class MapController {

	private final MapView mapView;
	private GeoPoint center = new GeoPoint(0, 0);
	private int zoom = 12;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * @return the new zoom level
	 */
	public int setZoom(int zoomLevel) {
		zoom = zoomLevel;
		mapView.invalidate();
		return zoom;
	}

	public void animateTo(GeoPoint point) {
		center = point;
		mapView.invalidate();
	}

	GeoPoint getCenter() {
		return center;
	}

	int getZoom() {
		return zoom;
	}
}
