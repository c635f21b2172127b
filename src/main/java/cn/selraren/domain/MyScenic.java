/*
 * Holds six string fields of a scenic entry, with the same fields and accessors as Scenic; the
 * accessors for id and count use the different names Uniqueid and Spotcount.
 */
package cn.selraren.domain;

public class MyScenic {
	private String id;
	private String ScenicId;
	private String ScenicName;
	private String ScenicFirstLetter;
	private String count;
	private String Level;
	public MyScenic(String id, String scenicId, String scenicName,
			String scenicFirstLetter, String count, String level) {
		super();
		this.id = id;
		ScenicId = scenicId;
		ScenicName = scenicName;
		ScenicFirstLetter = scenicFirstLetter;
		this.count = count;
		Level = level;
	}
	/**
	 * Leaves all six fields null.
	 */
	public MyScenic() {
		super();
	}
	/**
	 * Reads the id field despite the method name.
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
	 * Reads the count field, because this accessor pair is named Spotcount rather than Count.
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
