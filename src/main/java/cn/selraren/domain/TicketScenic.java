/*
 * Stores six String attributes of one scenic entry: id, full name, short name, first pinyin, a
 * picture value and a level. TicketWordScenic groups lists of these under a word. Nothing is
 * parsed or validated, and the no-arg constructor leaves all fields null.
 */
package cn.selraren.domain;

public class TicketScenic {
	private String ScenicId;
	private String ScenicName;
	private String ShortName;
	/**
	 * Plain text only: nothing here derives it from ScenicName, so the two can disagree if set
	 * separately.
	 */
	private String FirstPinyin;
	private String PostionPic;
	private String ScenicLevel;
	
	
	
	
	/**
	 * Six Strings bound by position in field order.
	 */
	public TicketScenic(String scenicId, String scenicName, String shortName,
			String firstPinyin, String postionPic, String scenicLevel) {
		super();
		ScenicId = scenicId;
		ScenicName = scenicName;
		ShortName = shortName;
		FirstPinyin = firstPinyin;
		PostionPic = postionPic;
		ScenicLevel = scenicLevel;
	}
	
	
	public TicketScenic() {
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
	public String getShortName() {
		return ShortName;
	}
	public void setShortName(String shortName) {
		ShortName = shortName;
	}
	public String getFirstPinyin() {
		return FirstPinyin;
	}
	public void setFirstPinyin(String firstPinyin) {
		FirstPinyin = firstPinyin;
	}
	public String getPostionPic() {
		return PostionPic;
	}
	public void setPostionPic(String postionPic) {
		PostionPic = postionPic;
	}
	public String getScenicLevel() {
		return ScenicLevel;
	}
	public void setScenicLevel(String scenicLevel) {
		ScenicLevel = scenicLevel;
	}
	
	
	
}
