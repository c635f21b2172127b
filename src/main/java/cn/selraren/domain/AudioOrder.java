/*
 * Carries five string fields of an order (product name, status, validity, scenic id and order
 * number) through a no-argument constructor, a full constructor and getter/setter pairs, with no
 * validation or logic.
 */
package cn.selraren.domain;

public class AudioOrder {
	private String productName;
	private String orderStatu;
	private String validity;
	private String scenicId;
	private String orderNumber;

	/**
	 * Starts every field as an empty string rather than null, so getters on a freshly built
	 * instance return "" until a setter runs.
	 */
	public AudioOrder() {
		this.productName = "";
		this.orderStatu = "";
		this.validity = "";
		this.scenicId = "";
		this.orderNumber = "";
	}

	/**
	 * Stores each argument as given, and nulls are kept.
	 */
	public AudioOrder(String productName, String orderStatu, String validity,
			String scenicId, String orderNumber) {
		this.productName = productName;
		this.orderStatu = orderStatu;
		this.validity = validity;
		this.scenicId = scenicId;
		this.orderNumber = orderNumber;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getOrderStatu() {
		return orderStatu;
	}

	public void setOrderStatu(String orderStatu) {
		this.orderStatu = orderStatu;
	}

	public String getValidity() {
		return validity;
	}

	public void setValidity(String validity) {
		this.validity = validity;
	}

	public String getScenicId() {
		return scenicId;
	}

	public void setScenicId(String scenicId) {
		this.scenicId = scenicId;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

}
