/*
 * Holds one search hit: its id and name, the name of its scenic area, and the URLs of its image
 * and audio. It has setters only, so nothing is read back through this class.
 */
package cn.selraren.domain;

/**
 * One search hit with its scenic area and audio.
 */
public class SearchScenic {
	private String searchId;
	private String searchName;
	private String searchScenicName;
	private String imageUrl;
	private String audioUrl;
	public void setSearchId(String searchId) {
		this.searchId = searchId;
	}
	public void setSearchName(String searchName) {
		this.searchName = searchName;
	}
	public void setSearchScenicName(String searchScenicName) {
		this.searchScenicName = searchScenicName;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}
}
