/*
 * Groups seven String attributes (SName, Leve, Pic, Locate, Type, RIMScenic, Season) with a list
 * of TicketProduct objects, each with a direct getter and setter. No value is checked or
 * converted, so any numbers or codes among them stay as text for the caller to interpret.
 */
package cn.selraren.domain;

import java.util.List;

public class TicketDataInfo {
	private String SName;
	private String Leve;
	private String Pic;
	private String Locate;
	private String Type;
	private String RIMScenic;
	private String Season;
	/**
	 * Holds the very list reference passed to the constructor or setter, with no copy made, so
	 * later changes to that list by the caller show through the getter; it is null after the
	 * no-arg constructor.
	 */
	private List<TicketProduct> ticketProducts;
	public String getSName() {
		return SName;
	}
	public void setSName(String sName) {
		SName = sName;
	}
	public String getLeve() {
		return Leve;
	}
	public void setLeve(String leve) {
		Leve = leve;
	}
	public String getPic() {
		return Pic;
	}
	public void setPic(String pic) {
		Pic = pic;
	}
	public String getLocate() {
		return Locate;
	}
	public void setLocate(String locate) {
		Locate = locate;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getRIMScenic() {
		return RIMScenic;
	}
	public void setRIMScenic(String rIMScenic) {
		RIMScenic = rIMScenic;
	}
	public String getSeason() {
		return Season;
	}
	public void setSeason(String season) {
		Season = season;
	}
	public List<TicketProduct> getTicketProducts() {
		return ticketProducts;
	}
	public void setTicketProducts(List<TicketProduct> ticketProducts) {
		this.ticketProducts = ticketProducts;
	}
	/**
	 * The seven Strings are assigned by position, so callers must pass them in field order before
	 * the product list.
	 */
	public TicketDataInfo(String sName, String leve, String pic,
			String locate, String type, String rIMScenic, String season,
			List<TicketProduct> ticketProducts) {
		super();
		SName = sName;
		Leve = leve;
		Pic = pic;
		Locate = locate;
		Type = type;
		RIMScenic = rIMScenic;
		Season = season;
		this.ticketProducts = ticketProducts;
	}
	public TicketDataInfo() {
		super();
	}
	
}
