// Stand-in for the old Baidu map SDK class OverlayItem, written for this project.
package com.baidu.mapapi;

/**
 * One marked point of an ItemizedOverlay.
 */
public class OverlayItem {

	private final GeoPoint point;
	private final String title;

	/**
	 * The snippet is not kept: nothing in the stand-in shows it.
	 */
	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}
}
