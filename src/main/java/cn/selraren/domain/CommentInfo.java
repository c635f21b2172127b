/*
 * Holds one comment as fetched: the writer's name and picture, the text and the time, along with
 * the list-wide total count. Every field is a String and stays null until set, and result and uid
 * can be set but have no getter here.
 */
package cn.selraren.domain;

/**
 * One comment of a scenic area or spot; count is the total number of comments, as a string.
 */
public class CommentInfo {
	private String result;
	private String count;
	private String uid;
	private String name;
	private String userface;
	private String content;
	private String time;
	public void setResult(String result) {
		this.result = result;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUserface() {
		return userface;
	}
	public void setUserface(String userface) {
		this.userface = userface;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
