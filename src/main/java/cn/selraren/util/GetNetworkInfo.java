/*
 * Reports whether an active network exists and is available. It returns false when the
 * connectivity service or the active network info is null.
 */
package cn.selraren.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 判断手机网络是否连接
 *
 */
public class GetNetworkInfo {
	public static boolean getNetwork(Context context) {
		boolean netSataus = false;
		ConnectivityManager cwjManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if(cwjManager==null)
		{
			netSataus = false;
		}
		else
		{
			NetworkInfo networkinfo = cwjManager.getActiveNetworkInfo();
			if (networkinfo != null) {
				netSataus = networkinfo.isAvailable();
			}
		}
		return netSataus;
	}
}
