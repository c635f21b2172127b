/*
 * Holds eleven string fields of an order (product, scenic ids and names, start and end time,
 * state, code, ids, price and count), set through an eleven-argument constructor or the setters,
 * with no conversion or checks.
 */
package cn.selraren.domain;

public class MyorderInfo {
	private String ProductName;
	/**
	 * ScenicIds and ScenicNames are each a single string, and nothing here splits them.
	 */
	private String ScenicIds;
	private String ScenicNames;
	private String StartTime;
	private String EndTime;
	private String OrderState;
	private String OrdersCode;
	private String OrdersId;
	private String ProductId;
	/**
	 * Price and OrdreCount stay strings, so callers that need numbers must parse them.
	 */
	private String Price;
	private String OrdreCount;
	/**
	 * Parameters follow the field order, and since all eleven are String, passing two in the wrong
	 * place compiles without error.
	 */
	public MyorderInfo(String productName, String scenicIds,
			String scenicNames, String startTime, String endTime,
			String orderState, String ordersCode, String ordersId,
			String productId, String price, String ordreCount) {
		super();
		// Each parameter differs from its field only in case, so these assignments reach the
		// fields without this.
		ProductName = productName;
		ScenicIds = scenicIds;
		ScenicNames = scenicNames;
		StartTime = startTime;
		EndTime = endTime;
		OrderState = orderState;
		OrdersCode = ordersCode;
		OrdersId = ordersId;
		ProductId = productId;
		Price = price;
		OrdreCount = ordreCount;
	}
	/**
	 * Leaves every field null.
	 */
	public MyorderInfo() {
		super();
	}
	/**
	 * The count accessors use the OrdreCount spelling of the field.
	 */
	public String getOrdreCount() {
		return OrdreCount;
	}
	public void setOrdreCount(String ordreCount) {
		OrdreCount = ordreCount;
	}
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public String getScenicIds() {
		return ScenicIds;
	}
	public void setScenicIds(String scenicIds) {
		ScenicIds = scenicIds;
	}
	public String getScenicNames() {
		return ScenicNames;
	}
	public void setScenicNames(String scenicNames) {
		ScenicNames = scenicNames;
	}
	public String getStartTime() {
		return StartTime;
	}
	public void setStartTime(String startTime) {
		StartTime = startTime;
	}
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
	public String getOrderState() {
		return OrderState;
	}
	public void setOrderState(String orderState) {
		OrderState = orderState;
	}
	public String getOrdersCode() {
		return OrdersCode;
	}
	public void setOrdersCode(String ordersCode) {
		OrdersCode = ordersCode;
	}
	public String getOrdersId() {
		return OrdersId;
	}
	public void setOrdersId(String ordersId) {
		OrdersId = ordersId;
	}
	public String getProductId() {
		return ProductId;
	}
	public void setProductId(String productId) {
		ProductId = productId;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	
	
	
	
}
