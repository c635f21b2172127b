/*
 * Holds six values: whether a spot can be ordered, a message, start and end dates, and two prices,
 * with a getter and setter for each. Every value, including the dates and prices, is kept as a
 * String, so nothing is parsed or checked here and callers must convert them.
 */
package cn.selraren.domain;

public class SpotTicketingInfo {
	private String CanBeOrdered;
	private String Msg;
	private String DateStart;
	private String DateEnd;
	private String Price;
	private String MustPrice;
	public String getCanBeOrdered() {
		return CanBeOrdered;
	}
	public void setCanBeOrdered(String canBeOrdered) {
		CanBeOrdered = canBeOrdered;
	}
	public String getMsg() {
		return Msg;
	}
	public void setMsg(String msg) {
		Msg = msg;
	}
	public String getDateStart() {
		return DateStart;
	}
	public void setDateStart(String dateStart) {
		DateStart = dateStart;
	}
	public String getDateEnd() {
		return DateEnd;
	}
	public void setDateEnd(String dateEnd) {
		DateEnd = dateEnd;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getMustPrice() {
		return MustPrice;
	}
	public void setMustPrice(String mustPrice) {
		MustPrice = mustPrice;
	}
	
	
	/**
	 * Arguments bind to fields by position in field order; since all six are Strings, a swapped
	 * pair compiles without error.
	 */
	public SpotTicketingInfo(String canBeOrdered, String msg, String dateStart,
			String dateEnd, String price, String mustPrice) {
		super();
		CanBeOrdered = canBeOrdered;
		Msg = msg;
		DateStart = dateStart;
		DateEnd = dateEnd;
		Price = price;
		MustPrice = mustPrice;
	}
	
	/**
	 * Leaves every field null until the setters run.
	 */
	public SpotTicketingInfo() {
		super();
	
	}
	
}
