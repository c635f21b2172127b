/*
 * Stand-in for the ad SDK's MMPlaceHolder, written for this project: no ad is fetched. showAd
 * puts a plain placeholder (a solid block with a word) into the container and tells the
 * listener on the UI thread, so the screens' close buttons and timers run.
 */
package com.melvafen.client.android;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MMPlaceHolder {
	private final String name;
	private final ViewGroup.LayoutParams lp;
	private MMPage parentPage;
	private MMAdListener listener;
	private boolean resize;
	private boolean showAdsOnlyAfterLoaded;
	private View adView;

	MMPlaceHolder(String name, ViewGroup.LayoutParams lp) {
		this.name = name;
		this.lp = lp;
	}

	public void setListener(MMAdListener listener) {
		this.listener = listener;
	}

	public void setResize(boolean resize) {
		this.resize = resize;
	}

	void setParentPage(MMPage page) {
		parentPage = page;
	}

	void setShowAdsOnlyAfterLoaded(boolean val) {
		showAdsOnlyAfterLoaded = val;
	}

	void removeAdFromLayout() {
		if (adView != null && adView.getParent() != null) {
			((ViewGroup) adView.getParent()).removeView(adView);
		}
	}

	void showAd(Activity activity, ViewGroup container) {
		if (listener != null) {
			listener.preAdLoad(this);
		}
		if (parentPage != null) {
			parentPage.sendPageViewRequest(activity);
		}
		removeAdFromLayout();
		TextView view = new TextView(activity);
		view.setText("广告");
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(Color.rgb(0x33, 0x66, 0x99));
		view.setMinHeight(48);
		view.setContentDescription(name);
		if (showAdsOnlyAfterLoaded) {
			view.setVisibility(View.INVISIBLE);
		}
		adView = view;
		container.addView(view, resize ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT) : new ViewGroup.LayoutParams(lp.width, lp.height));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				adView.setVisibility(View.VISIBLE);
				if (listener != null) {
					listener.postAdLoad(MMPlaceHolder.this);
				}
			}
		});
	}
}
