/*
 * Holds the reply of a login: a result flag, the user's profile and a session token. Every field
 * is a String that stays null until set. Each field has a getter and setter except lastlogintime,
 * which can only be set. Because the result flag is text, it is checked by comparing strings, and
 * a null result matches neither "true" nor "false".
 */
package cn.selraren.domain;

/**
 * Logged-in user's profile and token; result "false" means the login failed.
 */
public class UserInfo {
	private String result;
	private String uid;
	private String username;
	private String email;
	private String userface;
	private String lastlogintime;
	private String userToken;
	private String usersex;
	private String usernick;
	private String userphone;
	private String trueName;
	private String iDNumber;
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getUserface() {
		return userface;
	}
	public void setUserface(String userface) {
		this.userface = userface;
	}
	public void setLastlogintime(String lastlogintime) {
		this.lastlogintime = lastlogintime;
	}
	public String getUserToken() {
		return userToken;
	}
	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
	public String getUsersex() {
		return usersex;
	}
	public void setUsersex(String usersex) {
		this.usersex = usersex;
	}
	public String getUsernick() {
		return usernick;
	}
	public void setUsernick(String usernick) {
		this.usernick = usernick;
	}
	public String getUserphone() {
		return userphone;
	}
	public void setUserphone(String userphone) {
		this.userphone = userphone;
	}
	public String getTrueName() {
		return trueName;
	}
	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}
	public String getIDNumber() {
		return iDNumber;
	}
	public void setIDNumber(String iDNumber) {
		this.iDNumber = iDNumber;
	}
}
