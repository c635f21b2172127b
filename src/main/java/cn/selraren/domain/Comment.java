/*
 * Stores four strings (CUserFace, CNickName, CommentTime and Content) with an empty-string default
 * constructor, a full constructor and getter/setter pairs.
 */
package cn.selraren.domain;

public class Comment {
	private String CUserFace;
	private String CNickName;
	private String CommentTime;
	private String Content;
	/**
	 * Sets every field to "" so none starts as null.
	 */
	public Comment() {
		this.CUserFace = "";
		this.CNickName = "";
		this.CommentTime = "";
		this.Content = "";
	}
	/**
	 * Takes arguments in field order, and each parameter differs from its field only in case, so
	 * plain assignment writes the field.
	 */
	public Comment(String cUserFace, String cNickName, String commentTime,
			String content) {
		CUserFace = cUserFace;
		CNickName = cNickName;
		CommentTime = commentTime;
		Content = content;
	}
	public String getCUserFace() {
		return CUserFace;
	}
	public void setCUserFace(String cUserFace) {
		CUserFace = cUserFace;
	}
	public String getCNickName() {
		return CNickName;
	}
	public void setCNickName(String cNickName) {
		CNickName = cNickName;
	}
	public String getCommentTime() {
		return CommentTime;
	}
	public void setCommentTime(String commentTime) {
		CommentTime = commentTime;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	
	
	
}
