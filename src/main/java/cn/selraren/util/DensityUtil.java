/*
 * Converts dp to pixels using the display density of the given context.
 */
package cn.selraren.util;

import android.content.Context;

/**
 * dp与像素的换算
 */
public class DensityUtil {

	/**
	 * 将dp值转换为像素值(四舍五入)
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// For example, 100 dp at density 1.33 gives 133 + 0.5 = 133.5, which truncates to 133.
		return (int) (dpValue * scale + 0.5f);
	}
}
