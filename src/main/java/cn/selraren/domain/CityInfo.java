/*
 * Holds four string fields (CID, CName, CPinYin and SCount), set through the constructor or the
 * setters, with no logic.
 */
package cn.selraren.domain;

public class CityInfo {
	private String CID;
	private String CName;
	private String CPinYin;
	private String SCount;
	/**
	 * Parameter names differ from the fields only in case, so the bare assignments below reach the
	 * fields without this.
	 */
	public CityInfo(String cID, String cName, String cPinYin, String sCount) {
		super();
		CID = cID;
		CName = cName;
		CPinYin = cPinYin;
		SCount = sCount;
	}
	/**
	 * Leaves all four fields null.
	 */
	public CityInfo() {
		super();
	}
	public String getCID() {
		return CID;
	}
	public void setCID(String cID) {
		CID = cID;
	}
	public String getCName() {
		return CName;
	}
	public void setCName(String cName) {
		CName = cName;
	}
	public String getCPinYin() {
		return CPinYin;
	}
	public void setCPinYin(String cPinYin) {
		CPinYin = cPinYin;
	}
	public String getSCount() {
		return SCount;
	}
	public void setSCount(String sCount) {
		SCount = sCount;
	}
	
	
	
	
	
}
