/*
 * Receives an asynchronously loaded image together with the target view and the URL it came from.
 */
package cn.selraren.view;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 异步加载图片完成后的回调，在UI线程执行；加载失败时imageDrawable为null
 */
public interface ImageCallback {
	void loadDrawable(Drawable imageDrawable, ImageView imageView,
			String imageUrl);
}
