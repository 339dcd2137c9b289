/*
 * Format checks that match whole strings with String.matches; null input throws.
 */
package com.lorlenor.xzb.utils;

/**
 * 注册、找回密码的输入格式校验
 */
public class VerifyTool {

	/** 大陆手机号: 1开头的11位数字, 第二位3-9 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles.matches("1[3-9]\\d{9}");
	}

	/** 短信验证码: 4到6位数字 */
	public static boolean isSmsCode(String code) {
		return code.matches("\\d{4,6}");
	}

	/** 长度在min到max之间(含两端) */
	public static boolean isCheckLength(String str, int min, int max) {
		return str.length() >= min && str.length() <= max;
	}

	/** 密码只由字母和数字组成, 且两者都有 */
	public static boolean verifyPwdFormat(String pwd) {
		// The lookaheads require at least one digit and one letter: "123456" and "abcdef" fail,
		// "abc123" passes.
		return pwd.matches("(?=.*[0-9])(?=.*[a-zA-Z])[0-9a-zA-Z]+");
	}
}
