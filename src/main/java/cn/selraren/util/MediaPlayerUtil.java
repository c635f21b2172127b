/*
 * Formats a play position in milliseconds as minutes and seconds for display.
 */
package cn.selraren.util;

import java.util.Locale;

/**
 * 播放时间显示
 */
public class MediaPlayerUtil {

	/**
	 * 毫秒转换为"mm:ss"，负数按0处理
	 */
	public static String toTime(int time) {
		if (time < 0) {
			time = 0;
		}
		time /= 1000;
		// For example, 125999 ms becomes 125 s and then "02:05". Minutes are not capped, so
		// 6000000 ms gives "100:00".
		return String.format(Locale.US, "%02d:%02d", time / 60, time % 60);
	}
}
