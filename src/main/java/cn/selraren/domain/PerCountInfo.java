/*
 * Holds three counts (places, signs and images) as strings behind getter/setter pairs.
 */
package cn.selraren.domain;

public class PerCountInfo {
	private String PlaceCount;
	private String SignCount;
	private String ImagesCount;
	/**
	 * This is the only constructor, and it sets all three to "" so none starts null.
	 */
	public PerCountInfo() {
		PlaceCount = "";
		SignCount = "";
		ImagesCount = "";
	}
	public String getPlaceCount() {
		return PlaceCount;
	}
	public void setPlaceCount(String placeCount) {
		PlaceCount = placeCount;
	}
	public String getSignCount() {
		return SignCount;
	}
	public void setSignCount(String signCount) {
		SignCount = signCount;
	}
	public String getImagesCount() {
		return ImagesCount;
	}
	public void setImagesCount(String imagesCount) {
		ImagesCount = imagesCount;
	}
	
	
}
