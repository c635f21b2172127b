/*
 * Holds one article of a scenic area (id, name, link, image and time) together with the list
 * totals that came with it. Every field is a String with a getter and setter, so the totals must
 * be parsed to numbers before any paging arithmetic.
 */
package cn.selraren.domain;

/**
 * One article of a scenic area, with the totals of its list (readCount items, pageNum pages).
 */
public class Scenicdehuodongshuju {
	private String readCount;
	private String pageNum;
	private String link;
	private String id;
	private String name;
	private String image;
	private String time;
	public String getReadCount() {
		return readCount;
	}
	public void setReadCount(String readCount) {
		this.readCount = readCount;
	}
	public String getPageNum() {
		return pageNum;
	}
	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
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
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
