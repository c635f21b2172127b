package cn.selraren.domain;

/**
 * Lodging and traffic text of a scenic area.
 */
public class Root {
	/**
	 * Both texts stay null until set; callers showing them must handle null.
	 */
	private String live;
	private String traffic;
	public String getLive() {
		return live;
	}
	public void setLive(String live) {
		this.live = live;
	}
	public String getTraffic() {
		return traffic;
	}
	public void setTraffic(String traffic) {
		this.traffic = traffic;
	}
}
