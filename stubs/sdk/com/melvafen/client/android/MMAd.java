/*
 * Stand-in for the ad SDK's MMAd, written for this project: holds a page's default ad.
 */
package com.melvafen.client.android;

public class MMAd {
	private final MMPlaceHolder owner;
	private String creativeURL;
	private String interactionUrl;
	private String actionName;
	private boolean isDefault;
	private int creativeId;

	MMAd(MMPlaceHolder owner) {
		this.owner = owner;
	}

	void setCreativeURL(String creativeURL) {
		this.creativeURL = creativeURL;
	}

	void setInteractionUrl(String interactionUrl) {
		this.interactionUrl = interactionUrl;
	}

	void setActionName(String actionName) {
		this.actionName = actionName;
	}

	void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	void setCreativeId(int creativeId) {
		this.creativeId = creativeId;
	}
}
