package cn.selraren.domain;

/**
 * Province record; the scenic count is held as a string.
 */
public class ProvinceInfo {
	private String pID;
	private String pName;
	private String pCount;
	public String getPID() {
		return pID;
	}
	public void setPID(String pID) {
		this.pID = pID;
	}
	public String getPName() {
		return pName;
	}
	public void setPName(String pName) {
		this.pName = pName;
	}
	/**
	 * Kept a String so it can go straight into setText as text.
	 */
	public String getPCount() {
		return pCount;
	}
	public void setPCount(String pCount) {
		this.pCount = pCount;
	}
}
