package cn.selraren.domain;

import java.util.List;

/**
 * A count and its list of places.
 */
public class PlaceInfo {
	/**
	 * count is text and set apart from places; the two are never checked against each other.
	 */
	private String count;
	private List<Place> places;
	public void setCount(String count) {
		this.count = count;
	}
	public void setPlaces(List<Place> places) {
		this.places = places;
	}
}
