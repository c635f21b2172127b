package cn.selraren.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import cn.selraren.view.ImageCallback;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步加载网络图片。已加载的图片按地址以软引用缓存，每个加载器有自己的缓存。
 */
public class AsyncImageLoader {

	/**
	 * Synchronized because download threads write while the calling thread reads; soft references
	 * let the system reclaim images under memory pressure.
	 */
	private Map<String, SoftReference<Drawable>> imageCache = Collections
			.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());

	/**
	 * Returns this loader's cached image at once if there is one. Otherwise returns null, loads the
	 * image in a background thread and hands it to the callback on the caller's thread; a failed
	 * load or a null URL gives the callback a null drawable.
	 */
	public Drawable loadDrawable(final String imageUrl,
			final ImageView imageView, final ImageCallback imageCallback) {
		// A cleared soft reference falls through to a fresh download.
		SoftReference<Drawable> softReference = imageCache.get(imageUrl);
		if (softReference != null) {
			Drawable drawable = softReference.get();
			if (drawable != null) {
				return drawable;
			}
		}
		// 在调用者线程(UI线程)中创建，回调在该线程执行
		final Handler handler = new Handler() {
			// Runs on the thread that created the handler, which must have a Looper or the
			// constructor throws; the drawable may be null.
			public void handleMessage(Message message) {
				imageCallback.loadDrawable((Drawable) message.obj, imageView,
						imageUrl);
			}
		};
		// One thread per uncached call; the same URL asked for twice before it arrives is
		// downloaded twice.
		new Thread() {
			public void run() {
				Drawable drawable = loadImageFromUrl(imageUrl);
				// Failures are not cached, so the next call retries.
				if (drawable != null) {
					imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
				}
				handler.sendMessage(handler.obtainMessage(0, drawable));
			}
		}.start();
		return null;
	}

	/**
	 * 从网络下载图片，失败时返回null
	 */
	private static Drawable loadImageFromUrl(String url) {
		InputStream inputStream = null;
		try {
			inputStream = new URL(url).openStream();
			return Drawable.createFromStream(inputStream, "src");
		} catch (Exception e) {
			return null;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
