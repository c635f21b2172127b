/*
 * Holds a single string field, reslut, set by the constructor or the setter.
 */
package cn.selraren.domain;

public class ResuInfo {
	private String reslut;

	public ResuInfo(String reslut) {
		super();
		this.reslut = reslut;
	}
	/**
	 * Leaves reslut null.
	 */
	public ResuInfo() {
		super();
	}

	public String getReslut() {
		return reslut;
	}

	public void setReslut(String reslut) {
		this.reslut = reslut;
	}
	
	
	
}
