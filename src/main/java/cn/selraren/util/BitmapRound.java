/*
 * Provides two static helpers that can be chained. drawableToBitamp gets a bitmap out of any
 * drawable, and toRoundCorner draws a bitmap into a new bitmap of the same size with rounded
 * corners, leaving the source as it was.
 */
package cn.selraren.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 图片圆角处理
 */
public class BitmapRound {

	/**
	 * Drawable转换成Bitmap；null返回null
	 */
	public static Bitmap drawableToBitamp(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			// Returns the drawable's own bitmap rather than a copy, so changes to it also show in
			// the drawable.
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Any other drawable is drawn at its intrinsic size. A drawable with no intrinsic size,
		// such as a color that reports -1, makes createBitmap throw.
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 返回圆角半径为pixels的新图片；null返回null
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		// Clears the new bitmap to fully transparent, so the corners outside the shape stay
		// see-through.
		canvas.drawARGB(0, 0, 0, 0);
		// The SRC_IN step below uses only the rounded shape's alpha, so any opaque color gives the
		// same result.
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, pixels, pixels, paint);
		// 只保留圆角矩形内的原图部分
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
