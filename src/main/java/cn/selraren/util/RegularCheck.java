/*
 * Static format checks on user input; null fails both.
 */
package cn.selraren.util;

/**
 * 输入格式校验
 */
public class RegularCheck {

	/**
	 * 手机号：1开头的11位数字
	 */
	public static boolean checkPhone(String phone) {
		// matches needs the whole string to fit, so "12345678901" passes and "+8612345678901"
		// fails.
		return phone != null && phone.matches("1[0-9]{10}");
	}

	/**
	 * 非空且只含数字
	 */
	public static boolean checkNum(String num) {
		return num != null && num.matches("[0-9]+");
	}
}
