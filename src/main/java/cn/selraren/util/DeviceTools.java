package cn.selraren.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与图片缩放
 */
public class DeviceTools {

	/**
	 * 获取屏幕宽高，{宽, 高}，单位像素
	 */
	public static int[] getDeviceInfo(Context context) {
		// Values follow the current orientation, so width and height swap on rotation.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/**
	 * Returns a new bitmap of w x h pixels holding the whole source stretched to fit. The source
	 * is left untouched, since callers draw from it again on every redraw.
	 */
	public static Bitmap resizeBitmap(Bitmap bitmap, float w, float h) {
		// Sizes are rounded: 99.5 x 50.4 gives 100 x 50; a size rounding to 0 makes createBitmap
		// throw.
		Bitmap resized = Bitmap.createBitmap(Math.round(w), Math.round(h),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(resized);
		// A null source rectangle draws the whole bitmap; the filter flag smooths the stretch.
		canvas.drawBitmap(bitmap, null, new RectF(0, 0, resized.getWidth(),
				resized.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
		return resized;
	}
}
