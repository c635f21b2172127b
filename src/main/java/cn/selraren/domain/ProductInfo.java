/*
 * Holds an audio product of a scenic area: its id, name, price and spot count, all as Strings. The
 * "0" id that marks no product is therefore a text value, compared with equals rather than as a
 * number.
 */
package cn.selraren.domain;

/**
 * Audio product of a scenic area; ProductId "0" means there is none.
 */
public class ProductInfo {
	private String productId;
	private String productName;
	private String price;
	private String spotNum;
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getSpotNum() {
		return spotNum;
	}
	public void setSpotNum(String spotNum) {
		this.spotNum = spotNum;
	}
}
