/*
 * Holds one spot of a scenic map: its id, name and image URL, and three coordinate pairs for the
 * map-image position, the screen position and the raw server values. Every field has a getter, and
 * all fields except the screen pair have setters.
 */
package cn.selraren.domain;

/**
 * A spot point on a scenic map: xCoord/yCoord are its position on the map image, xCoord1/yCoord1
 * its position on the screen, rawx/rawy the coordinates as they came from the server.
 */
public class Point {
	private String spId;
	private String spName;
	private String imageUrl;
	private float xCoord;
	private float yCoord;
	/**
	 * The screen pair has getters only, so it is fixed by whichever constructor built the point.
	 */
	private float xCoord1;
	private float yCoord1;
	private float rawx;
	private float rawy;

	public Point() {
		super();
	}

	public Point(String spId, String spName, String imageUrl, float xCoord,
			float yCoord, float xCoord1, float yCoord1, float rawx, float rawy) {
		super();
		this.spId = spId;
		this.spName = spName;
		this.imageUrl = imageUrl;
		this.xCoord = xCoord;
		this.yCoord = yCoord;
		this.xCoord1 = xCoord1;
		this.yCoord1 = yCoord1;
		this.rawx = rawx;
		this.rawy = rawy;
	}

	/**
	 * Sets only the map and screen positions; spId, spName and imageUrl stay null, and rawx and
	 * rawy stay 0 until their setters are called.
	 */
	public Point(float xCoord, float yCoord, float xCoord1, float yCoord1) {
		super();
		this.xCoord = xCoord;
		this.yCoord = yCoord;
		this.xCoord1 = xCoord1;
		this.yCoord1 = yCoord1;
	}

	public String getSpId() {
		return spId;
	}
	public void setSpId(String spId) {
		this.spId = spId;
	}
	public String getSpName() {
		return spName;
	}
	public void setSpName(String spName) {
		this.spName = spName;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public float getxCoord() {
		return xCoord;
	}
	public void setxCoord(float xCoord) {
		this.xCoord = xCoord;
	}
	public float getyCoord() {
		return yCoord;
	}
	public void setyCoord(float yCoord) {
		this.yCoord = yCoord;
	}
	public float getxCoord1() {
		return xCoord1;
	}
	public float getyCoord1() {
		return yCoord1;
	}
	public float getRawx() {
		return rawx;
	}
	public void setRawx(float rawx) {
		this.rawx = rawx;
	}
	public float getRawy() {
		return rawy;
	}
	public void setRawy(float rawy) {
		this.rawy = rawy;
	}
}
