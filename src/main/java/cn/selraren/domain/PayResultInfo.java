package cn.selraren.domain;

/**
 * Result of a payment request. Gson reads it too, so the field names are the keys.
 */
public class PayResultInfo {
	/**
	 * Capitalised names must stay, since Gson matches JSON keys to these exact spellings.
	 */
	private String Result;
	private String Msg;
	public String getResult() {
		return Result;
	}
	public void setResult(String Result) {
		this.Result = Result;
	}
	public String getMsg() {
		return Msg;
	}
	public void setMsg(String Msg) {
		this.Msg = Msg;
	}
}
