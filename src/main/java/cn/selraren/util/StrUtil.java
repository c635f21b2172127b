/*
 * Strips whitespace from strings with a precompiled pattern, and maps null to an empty string
 * instead of failing.
 */
package cn.selraren.util;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StrUtil {

	private static final Pattern BLANK = Pattern.compile("\\s*|\t|\r|\n");

	/**
	 * 去掉空格、制表符、回车和换行；null返回""
	 */
	public static String replaceBlank(String str) {
		if (str == null) {
			return "";
		}
		return BLANK.matcher(str).replaceAll("");
	}
}
