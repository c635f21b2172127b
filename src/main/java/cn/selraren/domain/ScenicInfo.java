/*
 * Groups what describes one scenic area (name, nearby scenic id and name, level, type, best
 * season, price, an int ID, image and audio URLs, audio size and a list of Spot entries) behind a
 * full constructor and getter/setter pairs. getName/setName and getSenicName/setSenicName both
 * read and write the same name field.
 */
package cn.selraren.domain;

import java.util.List;

public class ScenicInfo {
	private String name;// 景区名字
	private String nearScenicId;// 临近景点

	private String nearScenicName;// 临近景点
	private String level;// 景点等级
	private String scenicType;// 景点类型
	private String bestSeason;// 最佳季节
	private String price;// 门票价格

	/**
	 * ID is an int, while the other identifiers here are strings.
	 */
	private int ID;

	/**
	 * imageUrl and audioUrl start as "" and audioSize as 0, but the full constructor overwrites
	 * them with its arguments, nulls included.
	 */
	private String imageUrl = "";

	private String audioUrl = "";

	private int audioSize = 0;// 大小

	// 景点列表
	private List<Spot> spotTypes;

	/**
	 * Takes twelve parameters with ID first, followed by nine consecutive strings from name to
	 * audioUrl, so a swap among those still compiles.
	 */
	public ScenicInfo(int ID, String name, String nearScenicId,
			String nearScenicName, String level, String scenicType,
			String bestSeason, String price, String imageUrl, String audioUrl,
			int audioSize, List<Spot> spotTypes) {
		super();
		this.ID = ID;
		this.name = name;
		this.nearScenicId = nearScenicId;
		this.nearScenicName = nearScenicName;
		this.level = level;
		this.scenicType = scenicType;
		this.bestSeason = bestSeason;
		this.price = price;
		this.imageUrl = imageUrl;
		this.audioUrl = audioUrl;
		this.audioSize = audioSize;
		this.spotTypes = spotTypes;
	}

	/**
	 * Keeps the "" and 0 defaults for the URLs and audio size; the other references stay null and
	 * ID is 0.
	 */
	public ScenicInfo() {
		super();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNearScenicId() {
		return nearScenicId;
	}

	public void setNearScenicId(String nearScenicId) {
		this.nearScenicId = nearScenicId;
	}

	public String getNearScenicName() {
		return nearScenicName;
	}

	public void setNearScenicName(String nearScenicName) {
		this.nearScenicName = nearScenicName;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getScenicType() {
		return scenicType;
	}

	public void setScenicType(String scenicType) {
		this.scenicType = scenicType;
	}

	public String getBestSeason() {
		return bestSeason;
	}

	public void setBestSeason(String bestSeason) {
		this.bestSeason = bestSeason;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	/**
	 * Acts as an alias for getName, since both return the name field.
	 */
	public String getSenicName() {
		return name;
	}

	public void setSenicName(String senicName) {
		this.name = senicName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public int getAudioSize() {
		return audioSize;
	}

	public void setAudioSize(int audioSize) {
		this.audioSize = audioSize;
	}

	/**
	 * Returns the held list itself, not a copy.
	 */
	public List<Spot> getSpotTypes() {
		return spotTypes;
	}

	public void setSpotTypes(List<Spot> spotTypes) {
		this.spotTypes = spotTypes;
	}

}
