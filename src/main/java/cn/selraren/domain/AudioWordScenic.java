/*
 * Pairs a word string with a list of SearchScenicInfo results, exposed through two constructors
 * and getter/setter pairs.
 */
package cn.selraren.domain;

import java.util.List;

public class AudioWordScenic {
	private String word;
	private List<SearchScenicInfo>  searchScenicInfos;
	/**
	 * Leaves both the word and the list null.
	 */
	public AudioWordScenic() {
		super();
	}
	public AudioWordScenic(String word, List<SearchScenicInfo> searchScenicInfos) {
		super();
		this.word = word;
		this.searchScenicInfos = searchScenicInfos;
	}
	public String getWord() {
		return word;
	}
	public void setWord(String word) {
		this.word = word;
	}
	/**
	 * Returns the held list itself, so changes a caller makes to it show in this object.
	 */
	public List<SearchScenicInfo> getSearchScenicInfos() {
		return searchScenicInfos;
	}
	public void setSearchScenicInfos(List<SearchScenicInfo> searchScenicInfos) {
		this.searchScenicInfos = searchScenicInfos;
	}
	
	
	
	
	
	
}
