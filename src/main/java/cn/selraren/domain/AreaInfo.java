package cn.selraren.domain;

import java.util.List;

/**
 * An area with its provinces; fields stay null until set.
 */
public class AreaInfo {
	private String aID;
	private String aName;
	private List<ProvinceInfo> provinces;
	public void setAID(String aID) {
		this.aID = aID;
	}
	public String getAName() {
		return aName;
	}
	public void setAName(String aName) {
		this.aName = aName;
	}
	/**
	 * Null until setProvinces runs; the province adapter calls size() on it without a check.
	 */
	public List<ProvinceInfo> getProvinces() {
		return provinces;
	}
	public void setProvinces(List<ProvinceInfo> provinces) {
		this.provinces = provinces;
	}
}
