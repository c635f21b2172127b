/*
 * Holds four string fields of an order response (result, orderscode, ordersid and totalprice)
 * through getter/setter pairs and two constructors.
 */
package cn.selraren.domain;

public class MobleOrderInfo {
	private String result;
	private String orderscode;
	private String ordersid;
	/**
	 * The price is kept as a string, and nothing here parses it as a number.
	 */
	private String totalprice;
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getOrderscode() {
		return orderscode;
	}
	public void setOrderscode(String orderscode) {
		this.orderscode = orderscode;
	}
	public String getOrdersid() {
		return ordersid;
	}
	public void setOrdersid(String ordersid) {
		this.ordersid = ordersid;
	}
	public String getTotalprice() {
		return totalprice;
	}
	public void setTotalprice(String totalprice) {
		this.totalprice = totalprice;
	}
	/**
	 * All four parameters are strings in field order, so swapped arguments still compile.
	 */
	public MobleOrderInfo(String result, String orderscode, String ordersid,
			String totalprice) {
		super();
		this.result = result;
		this.orderscode = orderscode;
		this.ordersid = ordersid;
		this.totalprice = totalprice;
	}
	public MobleOrderInfo() {
		super();
	}
	
	
	
}
