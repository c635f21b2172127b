package com.melvafen.client.android;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.RequestUserAgent;

/**
 * One ad page, identified by a full context name or a guid, that owns an ordered list of ad place
 * holders.
 */
public class MMPage {

	private Intent intent;
	private String contextGuid;
	private String contextFullName;

	private MMApp parentApp;
	private String[] keywords = null;
	private MMAd defaultAd = null;
	private ArrayList<MMPlaceHolder> placeHolders;
	/**
	 * The context each page was last shown in, keyed on the page's unique id (full name or guid).
	 */
	static HashMap<String, Context> priorShowed = new HashMap<String, Context>();

	// an id containing a dot is treated as a full context name, otherwise as a guid
	public MMPage(String contextUniqueId) {
		// indexOf(".") > 0 means a dot at position 0 does not count, so ".abc" is taken as a guid;
		// a null id is also stored as the guid.
		if (contextUniqueId != null && contextUniqueId.indexOf(".") > 0) {
			this.contextFullName = contextUniqueId;
		} else {
			this.contextGuid = contextUniqueId;
		}

		this.placeHolders = new ArrayList<MMPlaceHolder>();
	}

	public String getContextFullName() {
		return contextFullName;
	}

	public String getContextGuid() {
		return contextGuid;
	}

	public String getContextUniqueId() {
		return contextFullName != null ? contextFullName : contextGuid;
	}

	/**
	 * Create a place holder at the location in an Activity's layout where the
	 * Ad should be placed
	 * 
	 * @param placeHolderLayoutParams
	 *            layout parameters (usually the same a sibling views) to apply
	 *            to this place holder view
	 * @return Returns the newly created placeholder
	 */
	public MMPlaceHolder createPlaceHolder(String placeHolderName,
			ViewGroup.LayoutParams placeHolderLayoutParams) {
		showMessage("CreatePlaceHolder with placeholder called");
		MMPlaceHolder newPlaceHolder = new MMPlaceHolder(placeHolderName,
				placeHolderLayoutParams);
		addPlaceHolder(newPlaceHolder);
		return newPlaceHolder;
	}

	/**
	 * Returns an array of string representing this pages keywords.
	 */
	public String[] getKeywords() {
		return keywords;
	}

	/**
	 * Allows the developer to set the pages keywords.
	 */
	public void setKeywords(String[] pageKeywords) {
		showMessage("SetKeywords called");
		keywords = pageKeywords;
	}

	/**
	 * Returns the number of place holders on the current page
	 * 
	 * @return The number of place holders associated with this page
	 */
	public int getPlaceHolderCount() {
		showMessage("GetPlaceHolderCount called");
		return placeHolders.size();
	}

	/**
	 * Get a place holder based on its index position
	 * 
	 * @param index
	 *            The index to return. For Example, 0 returns the first place
	 *            holder
	 * @return The place holder at the specified index position
	 */
	public MMPlaceHolder getPlaceHolder(int index) {
		showMessage("GetPlaceHolder called");
		return placeHolders.get(index);
	}

	/**
	 * Removes the place holder at the requested index. This method also
	 * disconnects the parent relationship to the page.
	 * 
	 * @param index
	 *            The index to return. For Example, 0 returns the first place
	 *            holder
	 */
	public void removePlaceHolder(int index) {
		showMessage("RemovePlaceHolder called");
		MMPlaceHolder holderToRemove = getPlaceHolder(index);
		holderToRemove.removeAdFromLayout();
		holderToRemove.setParentPage(null);
		placeHolders.remove(index);
	}

	/**
	 * Removes all place holders from the current page. This method also
	 * disconnects the parent relationship to the page on each place holder.
	 */
	void removeAllPlaceHolders() {
		showMessage("RemoveAllPlaceHolders called");
		// Always removing index 0 empties the list without shifting problems.
		while (getPlaceHolderCount() > 0) {
			removePlaceHolder(0);
		}
	}

	/**
	 * Adds a place holder to the current page
	 * 
	 * @param placeHolder
	 *            A properly created place holder to associate with the current
	 *            page
	 */
	public void addPlaceHolder(MMPlaceHolder placeHolder) {
		showMessage("AddPlaceHolder called");
		placeHolder.setParentPage(this);
		// setParentPage runs even for a holder already in the list, while the contains check stops
		// it being added twice.
		if (!placeHolders.contains(placeHolder)) {
			placeHolders.add(placeHolder);
		}
	}

	MMApp getParentApp() {
		return parentApp;
	}

	void setParentApp(MMApp parent) {
		parentApp = parent;
	}

	/**
	 * Shows an ad in the first place holder of the current page, if the page
	 * has any place holders.
	 */
	public void showFirstPlaceHolderAd(Activity activity,
			ViewGroup currentMobFoxContainer) {
		showMessage("ShowFirstPageAd called");

		if (getPlaceHolderCount() == 0) {
			return;
		}
		getPlaceHolder(0).showAd(activity, currentMobFoxContainer);
	}

	public void setShowAdsOnlyAfterLoaded(boolean val) {
		// for all current place holders (in case there are multiple place
		// holdres on the current page)
		for (MMPlaceHolder ph : placeHolders) {
			ph.setShowAdsOnlyAfterLoaded(val);
		}
	}

	/**
	 * This method will set the fallback creative and interaction URL used as
	 * the default ad of this page.
	 * 
	 * @param creativeSourceUrl
	 *            A URL of the creative to display
	 * @param interactionTargetUrl
	 *            The URL to open on interaction
	 */
	public void setDefaultAd(String creativeSourceUrl,
			String interactionTargetUrl) {
		defaultAd = new MMAd(null);
		// Null URLs become "" so the default ad never holds null strings.
		defaultAd.setCreativeURL(creativeSourceUrl == null ? "" : creativeSourceUrl);
		defaultAd.setInteractionUrl(interactionTargetUrl == null ? ""
				: interactionTargetUrl);
		defaultAd.setActionName("click");
		defaultAd.setDefault(true);
	}

	/**
	 * This method will set the fallback creative and interaction URL used as
	 * the default ad of this page.
	 * 
	 * @param creativeId
	 *            The id associated with this creative
	 * @param interactionTargetUrl
	 *            The URL to open on interaction
	 */
	public void setDefaultAd(int creativeId, String interactionTargetUrl) {
		defaultAd = new MMAd(null);
		defaultAd.setCreativeId(creativeId);
		defaultAd.setInteractionUrl(interactionTargetUrl == null ? ""
				: interactionTargetUrl);
		defaultAd.setActionName("click");
		defaultAd.setDefault(true);
	}

	MMAd getDefaultAd() {
		return defaultAd;
	}

	/**
	 * Sets the local application to call after an ad interaction
	 */
	public Intent setInteractionApp(String applicationPackageName,
			Bundle applicationParams) {

		// Without an app context the stored intent is cleared to null and null is returned.
		if (MMApp.getAppContext() == null) {
			intent = null;
		} else {
			intent = MMApp.getAppContext().getPackageManager()
					.getLaunchIntentForPackage(applicationPackageName);
			if (intent != null) {
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				if (applicationParams != null) {
					intent.putExtras(applicationParams);
				}
			} else {
				showError("setInteractionApp errro: None application");
			}
		}
		return intent;
	}

	/**
	 * Sets the local application to call after an ad interaction.<br/>
	 * To learn about your application package name and activity name, attempt
	 * to launch your application on a device and then check with the
	 * ActivityManager to get the values: <blockquote><code> ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);<br/>
	 * the topActivity = activityManager.getRunningTasks(1).get(0).topActivity;<br/>
	 * String appName = topActivity.getPackageName();<br/>
	 * String activityName = topActivity.getClassName();
	 * </blockquote></code>
	 */
	public Intent setInteractionApp(String applicationPackageName,
			String applicationActivityName, Bundle applicationParams) {

		if (MMApp.getAppContext() == null) {
			intent = null;
		} else {
			intent = new Intent(Intent.ACTION_RUN);

			intent.setComponent(new ComponentName(applicationPackageName,
					applicationActivityName));

			List<ResolveInfo> list = MMApp.getAppContext()
					.getPackageManager()
					.queryIntentActivities(intent, 0);
			// The intent is kept only if some activity resolves it; otherwise it is cleared to
			// null so later interactions launch nothing.
			if (list.size() > 0) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				if (applicationParams != null) {
					intent.putExtras(applicationParams);
				}
			} else {
				intent = null;
				showError("setInteractionApp errro: None application");
			}
		}
		return intent;
	}

	/**
	 * Sets the local application to call after an ad interaction.<br/>
	 */
	public void setInteractionApp(Intent intent) {
		this.intent = intent;
	}

	Intent getIntent() {
		return intent;
	}

	/**
	 * Sends a content tracking request for this page in a background thread.
	 */
	public void sendContentTrackingRequest() {

		showMessage("SendContentTrackingRequest called");
		if (getParentApp() == null) {
			return;
		}

		try {

			// Makes a six-digit value from 100000 to 999999: the remainder lies in 0..899999 and
			// its absolute value is added to min. For example, nextInt() = -1234567 gives
			// remainder -334567, abs 334567, and rand = 434567.
			int min = 100000;
			int max = 999999;
			Random rn = new Random();
			int range = max - min + 1;
			int randomNum = Math.abs(rn.nextInt() % range);
			randomNum = min + randomNum;

			final String url = getParentApp().createUrl(
					"ContentTrackingRequest", "ContentChannel")
					+ (this.getContextFullName() == null ? "" : "&contextFullName="
							+ URLEncoder.encode(this.getContextFullName()))
					+ (this.getContextGuid() == null ? "" : "&contextGuid="
							+ URLEncoder.encode(this.getContextGuid()))
					+ "&rand="
					+ randomNum
					+ "&res="
					+ getParentApp().getDeviceScreenResolution();
			// The request runs on a new thread so the caller never waits on the network; its
			// errors are only logged.
			Thread t = new Thread() {
				public void run() {
					sendContentTrackingRequestThread(url);
				}
			};
			t.start();
		} catch (Exception e) {
			showError("SendContentTrackingRequest error:", e);
		}
	}

	void sendContentTrackingRequestThread(String url) {
		showMessage("SendContentEventRequestThread called");
		try {
			showMessage("requestUrl=" + url);

			HttpGet httpGet = new HttpGet(url);
			httpGet.addHeader("mmbridge_api_version",
					"MMBridgeAndroidAPI / 1.2");

			HttpClient httpClient = new DefaultHttpClient();

			// override the user-agent header
			if (getParentApp() != null
					&& !"".equals(getParentApp().getDeviceUserAgent())) {
				((DefaultHttpClient) httpClient)
						.removeRequestInterceptorByClass(RequestUserAgent.class);
				String userAgentString = getParentApp().getDeviceUserAgent();
				HttpRequestInterceptor userAgent = new UserAgentInterceptor(
						userAgentString);
				((DefaultHttpClient) httpClient)
						.addRequestInterceptor(userAgent);
			}

			HttpResponse res = httpClient.execute(httpGet);
			// The response body is read only in debug mode, just to log it.
			if (getParentApp() == null || !getParentApp().isDebugMode()) {
				return;
			}

			HttpEntity entity = res.getEntity();
			InputStream inputStream = entity.getContent();

			BufferedReader r = new BufferedReader(new InputStreamReader(
					inputStream));
			String x = r.readLine();
			String total = "";
			while (x != null) {
				total += x;
				x = r.readLine();
			}

			showMessage("SendContentEventRequestThread result: " + total);
		} catch (Exception e) {
			showError("SendContentEventRequest error:", e);
		}
	}

	String createUrl(String requestType) {
		showMessage("CreateUrl called");

		if (getParentApp() == null) {
			return "";
		}

		String result;

		result = getParentApp().createUrl(requestType);
		result += (this.getContextFullName() == null ? "" : "&contextFullName="
				+ URLEncoder.encode(this.getContextFullName()))
				+ (this.getContextGuid() == null ? "" : "&contextGuid="
						+ URLEncoder.encode(this.getContextGuid()));
		return result;
	}

	void sendPageViewRequest(Context currentContext) {
		showMessage("SendPageViewRequest called");

		// send a page view request only when this page was not yet shown
		// in the given context
		if (!priorShowed.containsKey(this.getContextUniqueId())
				|| priorShowed.get(this.getContextUniqueId()) != currentContext) {
			priorShowed.put(this.getContextUniqueId(), currentContext);
			Thread t = new Thread() {
				public void run() {
					sendPageViewRequestThread();
				}
			};
			t.start();
		}
	}

	private void sendPageViewRequestThread() {
		showMessage("PageViewRequestThread called");

		try {
			String requestUrl = createUrl("PageViewRequest");

			showMessage("requestUrl=" + requestUrl);

			HttpGet httpGet = new HttpGet(requestUrl);

			httpGet.addHeader("mmbridge_api_version",
					"MMBridgeAndroidAPI / 1.2");

			HttpClient httpClient = new DefaultHttpClient();

			HttpResponse res = httpClient.execute(httpGet);
			// read the response body for the debug log
			HttpEntity entity = res.getEntity();
			InputStream inputStream = entity.getContent();

			BufferedReader r = new BufferedReader(new InputStreamReader(
					inputStream));
			String x = r.readLine();
			String total = "";
			while (x != null) {
				total += x;
				x = r.readLine();
			}

			showMessage("PageViewRequestThread result: " + total);

		} catch (Exception e) {
			showError("Page view request error:", e);
		}

	}

	class UserAgentInterceptor implements HttpRequestInterceptor {
		String userAgent;

		UserAgentInterceptor(String userAgent) {
			this.userAgent = userAgent;
		}

		public void process(HttpRequest request, HttpContext context)
				throws HttpException, IOException {

			request.setHeader("User-Agent", userAgent);
		}
	}

	private void showMessage(String message) {
		try {
			// If there is no parent app this throws NullPointerException, which the catch turns
			// into silence, so messages are logged only when an app is attached and in debug mode.
			if (getParentApp().isDebugMode()) {
				Log.d("MMPage", message);
			}
		} catch (Exception ex) {
			// don't display any messages as developer may have disabled debug
			// mode
		}
	}

	private void showError(String errorMessage, Exception ex) {
		try {
			// Adds the exception message, or toString() when the message is null, on a new line.
			showError(errorMessage
					+ "\n"
					+ (ex.getMessage() == null ? ex.toString() : ex
							.getMessage()));
		} catch (Exception e) {
			// don't display any errors as developer may have disabled logging
		}
	}

	private void showError(String errorMessage) {
		try {
			Log.e("MMPage", errorMessage);
		} catch (Exception ex) {
			// don't display any errors as developer may have disabled logging
		}
	}
}
