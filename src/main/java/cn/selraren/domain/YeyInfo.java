package cn.selraren.domain;

/**
 * Place found by a shake; result "true" means one was found.
 */
public class YeyInfo extends peripherylist {
	/**
	 * "true" when a place was found; the inherited fields then describe it.
	 */
	private String result;
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
}
