/*
 * Holds one nearby place as plain Strings: name, distance, address, phone number, longitude and
 * latitude, each with a getter and setter. The coordinates are text and must be parsed to numbers
 * before any map use; YeyInfo extends this class with a result flag.
 */
package cn.selraren.domain;

/**
 * One place near the user: name, distance, address, phone and position.
 */
public class peripherylist {
	private String name;
	private String dist;
	private String address;
	private String tel;
	private String lon;
	private String lat;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDist() {
		return dist;
	}
	public void setDist(String dist) {
		this.dist = dist;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getLon() {
		return lon;
	}
	public void setLon(String lon) {
		this.lon = lon;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
}
