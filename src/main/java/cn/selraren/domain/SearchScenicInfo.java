/*
 * Holds six strings for one scenic search result (id, name, first letter, spot count, picture and
 * level) behind a six-argument constructor and getter/setter pairs. Unlike Scenic, it carries
 * ScenicPic and has no separate id field.
 */
package cn.selraren.domain;

public class SearchScenicInfo {
	private String ScenicId;
	private String ScenicName;
	private String ScenicFirstLetter;
	private String spotcount;
	private String ScenicPic;
	private String Level;

	/**
	 * Parameters run in field order.
	 */
	public SearchScenicInfo(String scenicId, String scenicName,
			String scenicFirstLetter, String spotcount, String scenicPic,
			String level) {
		super();
		ScenicId = scenicId;
		ScenicName = scenicName;
		ScenicFirstLetter = scenicFirstLetter;
		// spotcount has exactly the same name as its parameter, so this is needed; without it the
		// parameter would be assigned to itself.
		this.spotcount = spotcount;
		ScenicPic = scenicPic;
		Level = level;
	}

	/**
	 * Leaves every field null.
	 */
	public SearchScenicInfo() {
		super();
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

	public String getSpotcount() {
		return spotcount;
	}

	public void setSpotcount(String spotcount) {
		this.spotcount = spotcount;
	}

	public String getScenicPic() {
		return ScenicPic;
	}

	public void setScenicPic(String scenicPic) {
		ScenicPic = scenicPic;
	}

	public String getLevel() {
		return Level;
	}

	public void setLevel(String level) {
		Level = level;
	}

}
