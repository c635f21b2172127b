/*
 * Holds the String result of placing an order: an OrderOK value, a message, OID, product name,
 * total and payment type. OrderOK is text rather than a boolean, so callers decide how to read it,
 * and no check here ties Msg or OID to its value.
 */
package cn.selraren.domain;

public class TicketYuOrderInfo {
	private String OrderOK;
	private String Msg;
	private String OID;
	private String ProductName;
	private String Total;
	private String PayType;
	
	
	
	/**
	 * Six Strings bound by position in field order.
	 */
	public TicketYuOrderInfo(String orderOK, String msg, String oID,
			String productName, String total, String payType) {
		super();
		OrderOK = orderOK;
		Msg = msg;
		OID = oID;
		ProductName = productName;
		Total = total;
		PayType = payType;
	}
	public TicketYuOrderInfo() {
		super();
	}
	public String getOrderOK() {
		return OrderOK;
	}
	public void setOrderOK(String orderOK) {
		OrderOK = orderOK;
	}
	public String getMsg() {
		return Msg;
	}
	public void setMsg(String msg) {
		Msg = msg;
	}
	public String getOID() {
		return OID;
	}
	public void setOID(String oID) {
		OID = oID;
	}
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public String getTotal() {
		return Total;
	}
	public void setTotal(String total) {
		Total = total;
	}
	
	public String getPayType() {
		return PayType;
	}
	public void setPayType(String payType) {
		PayType = payType;
	}
	
	
	
}
