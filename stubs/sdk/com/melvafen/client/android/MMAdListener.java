/*
 * Stand-in for the ad SDK's listener interface, written for this project from its callers.
 */
package com.melvafen.client.android;

public interface MMAdListener {
	void preAdLoad(MMPlaceHolder ph);

	void postAdLoad(MMPlaceHolder ph);

	void onAdClick(MMPlaceHolder ph, String interactiveUrl);

	void onMatchFailed(MMPlaceHolder ph);

	void onHttpTimeout(MMPlaceHolder ph);
}
