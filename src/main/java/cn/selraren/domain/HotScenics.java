/*
 * Wraps a list of HotScenicInfo entries behind a getter and a setter.
 */
package cn.selraren.domain;

import java.util.List;

public class HotScenics {
	//热门景点
	private List<HotScenicInfo> hotScenicInfos;

	/**
	 * This is the only constructor, so every instance starts with whatever list is passed, null
	 * included.
	 */
	public HotScenics(List<HotScenicInfo> hotScenicInfos) {
		super();
		this.hotScenicInfos = hotScenicInfos;
	}

	public List<HotScenicInfo> getHotScenicInfos() {
		return hotScenicInfos;
	}

	public void setHotScenicInfos(List<HotScenicInfo> hotScenicInfos) {
		this.hotScenicInfos = hotScenicInfos;
	}
	
	
}
