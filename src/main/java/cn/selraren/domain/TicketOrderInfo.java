/*
 * Holds one order as twelve Strings: pageSize and readCount, the order id and state name, product
 * name, id and quantity, price, total, payment id and name, and an order code. The pageSize and
 * readCount values sit beside the per-order fields, so each instance carries them alongside the
 * single order it describes. Accessors assign through this-qualified fields and apply no
 * conversion, so numeric text such as price or total must be parsed by the caller.
 */
package cn.selraren.domain;

public class TicketOrderInfo {
	
	
	private String pageSize;
	private String readCount;
	private String orderID;
	/**
	 * Accessor names follow these field spellings exactly (getOrderSateName, getPrdouctName), so
	 * any code or mapping keyed on property names must use the same spelling.
	 */
	private String orderSateName;
	private String prdouctName;
	private String productID;
	private String productNum;
	private String price;
	private String total;
	private String paymentID;
	private String paymentName;
	
	private String orderCode;
	
	
	
	public String getPageSize() {
		return pageSize;
	}
	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
	public String getReadCount() {
		return readCount;
	}
	public void setReadCount(String readCount) {
		this.readCount = readCount;
	}
	public String getOrderID() {
		return orderID;
	}
	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}
	public String getOrderSateName() {
		return orderSateName;
	}
	public void setOrderSateName(String orderSateName) {
		this.orderSateName = orderSateName;
	}
	public String getPrdouctName() {
		return prdouctName;
	}
	public void setPrdouctName(String prdouctName) {
		this.prdouctName = prdouctName;
	}
	public String getProductID() {
		return productID;
	}
	public void setProductID(String productID) {
		this.productID = productID;
	}
	public String getProductNum() {
		return productNum;
	}
	public void setProductNum(String productNum) {
		this.productNum = productNum;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public String getPaymentID() {
		return paymentID;
	}
	public void setPaymentID(String paymentID) {
		this.paymentID = paymentID;
	}
	public String getPaymentName() {
		return paymentName;
	}
	public void setPaymentName(String paymentName) {
		this.paymentName = paymentName;
	}
	public String getOrderCode() {
		return orderCode;
	}
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
	
	/**
	 * Leaves all twelve fields null for setters to fill.
	 */
	public TicketOrderInfo() {
		
	}
	/**
	 * Arguments are taken in field order; with twelve Strings in a row the compiler cannot catch a
	 * swapped pair.
	 */
	public TicketOrderInfo(String pageSize, String readCount, String orderID,
			String orderSateName, String prdouctName, String productID,
			String productNum, String price, String total, String paymentID,
			String paymentName, String orderCode) {
		super();
		this.pageSize = pageSize;
		this.readCount = readCount;
		this.orderID = orderID;
		this.orderSateName = orderSateName;
		this.prdouctName = prdouctName;
		this.productID = productID;
		this.productNum = productNum;
		this.price = price;
		this.total = total;
		this.paymentID = paymentID;
		this.paymentName = paymentName;
		this.orderCode = orderCode;
	}
	
	
	
}
