/*
 * Carries four strings (mobile, tureName, productNumber and phones) through getter/setter pairs
 * and two constructors, with no checks on their format.
 */
package cn.selraren.domain;

public class OrderDetailInfo {
	private String mobile;
	private String tureName;
	private String productNumber;
	private String phones;
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getTureName() {
		return tureName;
	}
	public void setTureName(String tureName) {
		this.tureName = tureName;
	}
	public String getProductNumber() {
		return productNumber;
	}
	public void setProductNumber(String productNumber) {
		this.productNumber = productNumber;
	}
	public String getPhones() {
		return phones;
	}
	public void setPhones(String phones) {
		this.phones = phones;
	}
	/**
	 * Parameter order is mobile, tureName, productNumber, phones; all are strings, so a swap is
	 * not caught at compile time.
	 */
	public OrderDetailInfo(String mobile, String tureName,
			String productNumber, String phones) {
		super();
		this.mobile = mobile;
		this.tureName = tureName;
		this.productNumber = productNumber;
		this.phones = phones;
	}
	/**
	 * Leaves all fields null.
	 */
	public OrderDetailInfo() {
		super();
	}
	
	
	
	
}
