/*
 * Tells whether a service with the given class name is running by scanning ActivityManager's list
 * of running services.
 */
package cn.selraren.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 服务状态
 */
public class ServiceUtils {

	/**
	 * 判断类名为className的服务是否正在运行
	 */
	public static boolean isWorked(Context context, String className) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> services = manager
				.getRunningServices(Integer.MAX_VALUE);
		for (ActivityManager.RunningServiceInfo info : services) {
			// The comparison is exact, so the caller must pass the package-qualified class name. A
			// null className throws here once the list is non-empty.
			if (className.equals(info.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
}
