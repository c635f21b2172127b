/*
 * Carries fourteen String values for one ticket order: count, total, tour time, validity date,
 * bonus, a Name/IDCard/Phone set, a second TName/TPhone/TIDCard set, payment type, and TakeAs and
 * Exchange values. An instance is either filled all at once by the full constructor or built empty
 * and filled through setters. No value is validated or converted, so numeric and date values stay
 * as text.
 */
package cn.selraren.domain;

public class TicketOrderDetailInfo {
	
	private String Num;
	private String Total;
	private String TourTime;
	private String ValDate;
	private String Bonus;
	private String Name;
	/**
	 * ID card and phone values are plain Strings; no format or length check is applied anywhere in
	 * this class.
	 */
	private String IDCard;
	private String Phone;
	private String TName;
	private String TPhone;
	private String TIDCard;
	private String PayType;
	private String TakeAs;
	private String Exchange;
	
	
	
	
	/**
	 * Fourteen String parameters map to fields by position, so swapping two (for example phone and
	 * tPhone) compiles and silently stores values in the wrong fields.
	 */
	public TicketOrderDetailInfo(String num, String total, String tourTime,
			String valDate, String bonus, String name, String iDCard,
			String phone, String tName, String tPhone, String tIDCard,
			String payType, String takeAs, String exchange) {
		super();
		Num = num;
		Total = total;
		TourTime = tourTime;
		ValDate = valDate;
		Bonus = bonus;
		Name = name;
		IDCard = iDCard;
		Phone = phone;
		TName = tName;
		TPhone = tPhone;
		TIDCard = tIDCard;
		PayType = payType;
		TakeAs = takeAs;
		Exchange = exchange;
	}
	/**
	 * Leaves every field null; getters return null until the matching setter has been called.
	 */
	public TicketOrderDetailInfo() {
		super();
	}
	public String getNum() {
		return Num;
	}
	public void setNum(String num) {
		Num = num;
	}
	public String getTotal() {
		return Total;
	}
	public void setTotal(String total) {
		Total = total;
	}
	public String getTourTime() {
		return TourTime;
	}
	public void setTourTime(String tourTime) {
		TourTime = tourTime;
	}
	public String getValDate() {
		return ValDate;
	}
	public void setValDate(String valDate) {
		ValDate = valDate;
	}
	public String getBonus() {
		return Bonus;
	}
	public void setBonus(String bonus) {
		Bonus = bonus;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getIDCard() {
		return IDCard;
	}
	public void setIDCard(String iDCard) {
		IDCard = iDCard;
	}
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public String getTName() {
		return TName;
	}
	public void setTName(String tName) {
		TName = tName;
	}
	public String getTPhone() {
		return TPhone;
	}
	public void setTPhone(String tPhone) {
		TPhone = tPhone;
	}
	public String getTIDCard() {
		return TIDCard;
	}
	public void setTIDCard(String tIDCard) {
		TIDCard = tIDCard;
	}
	public String getPayType() {
		return PayType;
	}
	public void setPayType(String payType) {
		PayType = payType;
	}
	public String getTakeAs() {
		return TakeAs;
	}
	public void setTakeAs(String takeAs) {
		TakeAs = takeAs;
	}
	public String getExchange() {
		return Exchange;
	}
	public void setExchange(String exchange) {
		Exchange = exchange;
	}
	
	
	

	
}
