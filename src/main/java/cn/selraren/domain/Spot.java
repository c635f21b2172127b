/*
 * Describes one spot within a scenic area (ids, name, image and audio strings, a count, listen
 * text and x/y code strings), with five constructors that set growing subsets of fields. Spots are
 * Serializable and sort by countNum in ascending order through compareTo.
 */
package cn.selraren.domain;

import java.io.Serializable;

public class Spot implements Serializable, Comparable<Spot> {
	/**
	 * A fixed serialVersionUID means the JVM does not derive one from the class shape, so
	 * serialized spots stay readable after compatible edits.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * xCode and yCode have no default and stay null unless the nine-argument constructor or the
	 * setters set them.
	 */
	private String xCode;
	private String yCode;

	private int scenicId; // scenic的ID

	/**
	 * spotId defaults to 0 and the strings below default to "", so constructors that skip them
	 * leave those values rather than null.
	 */
	private int spotId = 0;

	private String spotName = "";

	private String spotImage = "";

	private String audioUrl = "";

	private int countNum;

	private String listenText = "";

	public Spot() {
		super();
	}

	public Spot(int scenicId, int spotId, String spotName) {
		super();
		this.scenicId = scenicId;
		this.spotId = spotId;
		this.spotName = spotName;
	}

	public Spot(int scenicId, int spotId, String spotName, String spotImage,
			String audioUrl, int countNum) {
		super();
		this.scenicId = scenicId;
		this.spotId = spotId;
		this.spotName = spotName;
		this.spotImage = spotImage;
		this.audioUrl = audioUrl;
		this.countNum = countNum;
	}

	public Spot(int scenicId, int spotId, String spotName, String spotImage,
			String audioUrl, int countNum, String listenText) {
		super();
		this.scenicId = scenicId;
		this.spotId = spotId;
		this.spotName = spotName;
		this.spotImage = spotImage;
		this.audioUrl = audioUrl;
		this.countNum = countNum;
		this.listenText = listenText;
	}

	public Spot(int scenicId, int spotId, String spotName, String spotImage,
			String audioUrl, int countNum, String listenText, String xCode,
			String yCode) {
		super();
		this.scenicId = scenicId;
		this.spotId = spotId;
		this.spotName = spotName;
		this.spotImage = spotImage;
		this.audioUrl = audioUrl;
		this.countNum = countNum;
		this.listenText = listenText;
		this.xCode = xCode;
		this.yCode = yCode;
	}

	/**
	 * Skips countNum, so it stays 0 and these spots sort before any spot with a positive count.
	 */
	public Spot(int scenicId, int spotId, String spotName, String spotImage,
			String audioUrl, String listenText) {
		super();
		this.scenicId = scenicId;
		this.spotId = spotId;
		this.spotName = spotName;
		this.spotImage = spotImage;
		this.audioUrl = audioUrl;
		this.listenText = listenText;
	}

	public String getxCode() {
		return xCode;
	}

	public void setxCode(String xCode) {
		this.xCode = xCode;
	}

	public String getyCode() {
		return yCode;
	}

	public void setyCode(String yCode) {
		this.yCode = yCode;
	}

	public String getSpotImage() {
		return spotImage;
	}

	public void setSpotImage(String spotImage) {
		this.spotImage = spotImage;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public int getScenicId() {
		return scenicId;
	}

	public void setScenicId(int scenicId) {
		this.scenicId = scenicId;
	}

	public int getSpotId() {
		return spotId;
	}

	public void setSpotId(int spotId) {
		this.spotId = spotId;
	}

	public String getSpotName() {
		return spotName;
	}

	public void setSpotName(String spotName) {
		this.spotName = spotName;
	}

	public int getCountNum() {
		return countNum;
	}

	public void setCountNum(int countNum) {
		this.countNum = countNum;
	}

	@Override
	public int compareTo(Spot another) {
		// Compares rather than subtracts, so extreme values cannot overflow. With countNum 5
		// against 9 it returns -1, which places the first spot earlier, and equal counts give 0.
		return this.countNum < another.countNum ? -1 : (this.countNum > another.countNum ? 1 : 0);
	}

	public String getListenText() {
		return listenText;
	}

	public void setListenText(String listenText) {
		this.listenText = listenText;
	}

}
