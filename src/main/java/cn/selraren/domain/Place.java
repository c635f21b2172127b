/*
 * Holds one place's id, category, title and distance, each as a String, and offers setters only.
 */
package cn.selraren.domain;

/**
 * One place with its category and distance.
 */
public class Place {
	private String placeid;
	private String categoryId;
	private String title;
	private String distance;
	public void setPlaceid(String placeid) {
		this.placeid = placeid;
	}
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
}
