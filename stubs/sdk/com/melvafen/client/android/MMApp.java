/*
 * Stand-in for the ad SDK's MMApp, written for this project: the ad service is not rebuilt.
 * It makes pages with one place holder and the request URLs that MMPage sends (to a host that
 * does not resolve, so those requests fail quietly as the page expects).
 */
package com.melvafen.client.android;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

public class MMApp {

	private static Context appContext;
	private final String appId;

	public MMApp(Context context, String appId) {
		appContext = context.getApplicationContext();
		this.appId = appId;
	}

	static Context getAppContext() {
		return appContext;
	}

	public MMPage createPage(String pageIdOrFullName, String placeHolderName,
			ViewGroup.LayoutParams lp) {
		MMPage page = new MMPage(pageIdOrFullName);
		page.setParentApp(this);
		page.createPlaceHolder(placeHolderName, lp);
		return page;
	}

	String createUrl(String requestType) {
		return "http://ads.invalid/" + requestType + "?appId=" + appId;
	}

	String createUrl(String requestType, String channel) {
		return createUrl(requestType) + "&channel=" + channel;
	}

	String getDeviceScreenResolution() {
		DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	String getDeviceUserAgent() {
		return "";
	}

	boolean isDebugMode() {
		return false;
	}
}
