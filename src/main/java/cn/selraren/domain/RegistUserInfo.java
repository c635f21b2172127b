/*
 * Holds a registration reply: uid, a success flag kept as text, a message and a token. Only value
 * and msg can be read back through this class.
 */
package cn.selraren.domain;

/**
 * Result of a registration; value "true" means success.
 */
public class RegistUserInfo {
	private String uid;
	private String value;
	private String msg;
	private String token;
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setToken(String token) {
		this.token = token;
	}
}
