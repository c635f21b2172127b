/*
 * Holds a scenic name and a scenic id as strings, set by the two-argument constructor or the
 * setters.
 */
package cn.selraren.domain;

public class HotScenicInfo {
	private String ScenicName;
	private String ScenicId;
	public HotScenicInfo(String scenicName, String scenicId) {
		super();
		ScenicName = scenicName;
		ScenicId = scenicId;
	}
	/**
	 * Leaves both fields null.
	 */
	public HotScenicInfo() {
		super();
	}
	public String getScenicName() {
		return ScenicName;
	}
	public void setScenicName(String scenicName) {
		ScenicName = scenicName;
	}
	public String getScenicId() {
		return ScenicId;
	}
	public void setScenicId(String scenicId) {
		ScenicId = scenicId;
	}
	
	
	
}
