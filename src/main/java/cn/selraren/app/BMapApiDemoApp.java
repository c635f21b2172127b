package cn.selraren.app;

import android.app.Application;
import android.util.Log;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

/**
 * Application object holding the map manager the map screens share.
 */
public class BMapApiDemoApp extends Application {

	/**
	 * Null until a map screen creates it.
	 */
	public BMapManager mBMapMan = null;
	/**
	 * Key passed to BMapManager.init.
	 */
	public String mStrKey = "BAIDU_MAP_KEY";

	/**
	 * Logs the errors the map manager reports.
	 */
	public static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			// Errors are only logged at warn level; nothing is retried.
			Log.w("MyGeneralListener", "onGetNetworkState error is " + iError);
		}

		@Override
		public void onGetPermissionState(int iError) {
			Log.w("MyGeneralListener", "onGetPermissionState error is " + iError);
		}
	}

	@Override
	public void onTerminate() {
		// Cleared after destroy so a repeated call skips it. Android calls onTerminate only in
		// emulated processes.
		if (mBMapMan != null) {
			mBMapMan.destroy();
			mBMapMan = null;
		}
		super.onTerminate();
	}
}
