/*
 * Holds one scenic area of a search list, with every field a String. Id, name, picture path, grade
 * and info can be read, while firstLetter, count and type are set but have no getter here.
 */
package cn.selraren.domain;

/**
 * One scenic area of a search list.
 */
public class ScenicItem {
	private String id;
	private String name;
	private String firstLetter;
	private String count;
	private String picPath;
	private String grade;
	private String info;
	private String type;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getPicPath() {
		return picPath;
	}
	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public void setType(String type) {
		this.type = type;
	}
}
