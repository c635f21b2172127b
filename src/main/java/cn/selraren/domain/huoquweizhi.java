/*
 * Holds seven String values: a scenic id and name, a spot id and name, plus isContent, result and
 * trueUrl, each with a getter and setter and no checks.
 */
package cn.selraren.domain;

public class huoquweizhi {
	/**
	 * Fields have package access, so other classes in this package can read or write them directly
	 * without the setters; with no constructor declared, only the default one exists and every
	 * field starts null.
	 */
	String isContent;
	String result;	
	String scenicId;
	String scenicName; 
	String spotId;
	String spotName;
	String trueUrl;
	public String getIsContent() {
		return isContent;
	}
	public void setIsContent(String isContent) {
		this.isContent = isContent;
	}
	
	public String getScenicId() {
		return scenicId;
	}
	public void setScenicId(String scenicId) {
		this.scenicId = scenicId;
	}
	public String getSpotId() {
		return spotId;
	}
	public void setSpotId(String spotId) {
		this.spotId = spotId;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getScenicName() {
		return scenicName;
	}
	public void setScenicName(String scenicName) {
		this.scenicName = scenicName;
	}
	public String getSpotName() {
		return spotName;
	}
	public void setSpotName(String spotName) {
		this.spotName = spotName;
	}
	public String getTrueUrl() {
		return trueUrl;
	}
	public void setTrueUrl(String trueUrl) {
		this.trueUrl = trueUrl;
	}
	
}
