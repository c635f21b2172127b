/*
 * Describes one product as nine Strings: a name, three price values (OutPrice, SalePrice,
 * BasePrice), a bonus, a product id, and payment, take-ticket address and exchange-name text.
 * TicketDataInfo keeps lists of these. Prices stay as text, so comparing or summing them requires
 * parsing by the caller, and nothing relates the three prices to each other.
 */
package cn.selraren.domain;

public class TicketProduct {
	private String Name;
	private String OutPrice;
	private String SalePrice;
	private String BasePrice;
	private String Bonus;
	private String ProductID;
	private String PayMent;
	private String TakeTicketAddress;
	private String ExChangeName;
	
	
	/**
	 * Parameters bind by position in field order, which differs from the order of the accessors
	 * below; match the constructor signature, not the getter layout.
	 */
	public TicketProduct(String name, String outPrice, String salePrice,
			String basePrice, String bonus, String productID, String payMent,
			String takeTicketAddress, String exChangeName) {
		super();
		Name = name;
		OutPrice = outPrice;
		SalePrice = salePrice;
		BasePrice = basePrice;
		Bonus = bonus;
		ProductID = productID;
		PayMent = payMent;
		TakeTicketAddress = takeTicketAddress;
		ExChangeName = exChangeName;
	}
	
	
	
	public String getPayMent() {
		return PayMent;
	}
	public void setPayMent(String payMent) {
		PayMent = payMent;
	}
	public String getTakeTicketAddress() {
		return TakeTicketAddress;
	}
	public void setTakeTicketAddress(String takeTicketAddress) {
		TakeTicketAddress = takeTicketAddress;
	}
	public String getExChangeName() {
		return ExChangeName;
	}
	public void setExChangeName(String exChangeName) {
		ExChangeName = exChangeName;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getOutPrice() {
		return OutPrice;
	}
	public void setOutPrice(String outPrice) {
		OutPrice = outPrice;
	}
	public String getSalePrice() {
		return SalePrice;
	}
	public void setSalePrice(String salePrice) {
		SalePrice = salePrice;
	}
	public String getBasePrice() {
		return BasePrice;
	}
	public void setBasePrice(String basePrice) {
		BasePrice = basePrice;
	}
	public String getBonus() {
		return Bonus;
	}
	public void setBonus(String bonus) {
		Bonus = bonus;
	}
	public String getProductID() {
		return ProductID;
	}
	public void setProductID(String productID) {
		ProductID = productID;
	}
	/**
	 * Leaves every field null until set.
	 */
	public TicketProduct() {
		super();
	}
	
	
	
	
}
