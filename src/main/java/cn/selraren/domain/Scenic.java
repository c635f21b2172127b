/*
 * Holds six strings for a scenic entry (id, ScenicId, ScenicName, ScenicFirstLetter, count and
 * Level), with the same fields and accessors as MyScenic.
 */
package cn.selraren.domain;

public class Scenic {
	private String id;
	private String ScenicId;
	private String ScenicName;
	private String ScenicFirstLetter;
	private String count;
	private String Level;
	/**
	 * The id and count fields share their parameter names, so they need this, while the
	 * capitalised fields are reached through parameters that differ only in case.
	 */
	public Scenic(String id, String scenicId, String scenicName,
			String scenicFirstLetter, String count, String level) {
		super();
		this.id = id;
		ScenicId = scenicId;
		ScenicName = scenicName;
		ScenicFirstLetter = scenicFirstLetter;
		this.count = count;
		Level = level;
	}
	public Scenic() {
		super();
	}
	/**
	 * This is the accessor for the id field, under the name Uniqueid.
	 */
	public String getUniqueid() {
		return id;
	}
	public void setUniqueid(String id) {
		this.id = id;
	}
	public String getScenicId() {
		return ScenicId;
	}
	public void setScenicId(String scenicId) {
		ScenicId = scenicId;
	}
	public String getScenicName() {
		return ScenicName;
	}
	public void setScenicName(String scenicName) {
		ScenicName = scenicName;
	}
	public String getScenicFirstLetter() {
		return ScenicFirstLetter;
	}
	public void setScenicFirstLetter(String scenicFirstLetter) {
		ScenicFirstLetter = scenicFirstLetter;
	}
	/**
	 * The Spotcount accessors read and write the count field.
	 */
	public String getSpotcount() {
		return count;
	}
	public void setSpotcount(String count) {
		this.count = count;
	}
	public String getLevel() {
		return Level;
	}
	public void setLevel(String level) {
		Level = level;
	}
	
	
	
}
