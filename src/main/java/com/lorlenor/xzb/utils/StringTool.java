/*
 * Helpers for user-facing strings: compact count display, blank checks and character checks done
 * by scanning chars one by one.
 */
package com.lorlenor.xzb.utils;

/**
 * 字符串工具: 次数显示、判空、表情和限制字符检查
 */
public class StringTool {

	/** 用户提交内容里不允许的字符 */
	private static final String LIMIT_CHARS = "<>'\"\\&%";

	/**
	 * 次数显示: 不足一万原样, 一万起以"万"为单位, 一亿起以"亿"为单位, 保留一位小数(12345 -> "1.2万")
	 */
	public static String getTimesString(long times) {
		if (times < 10000) {
			return String.valueOf(times);
		} else if (times < 100000000) {
			// For example, 12345678 gives "1234.6万".
			return String.format("%.1f万", times / 10000.0);
		}
		return String.format("%.1f亿", times / 100000000.0);
	}

	/** null、空串或只有空白时为空 */
	public static boolean isEmpty(String str) {
		// trim removes only characters up to the space character, so a full-width space still
		// counts as content.
		return str == null || str.trim().length() == 0;
	}

	/** 是否含表情符号(补充平面字符和杂项符号/装饰符号区) */
	public static boolean containsEmoji(String str) {
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// Any surrogate half matches, so every character outside the Basic Multilingual Plane
			// is flagged, not only emoji.
			if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF)) {
				return true;
			}
		}
		return false;
	}

	/** 含有限制字符时返回true */
	public static boolean StringUserSubmit(String str) {
		for (int i = 0; i < str.length(); i++) {
			if (LIMIT_CHARS.indexOf(str.charAt(i)) >= 0) {
				return true;
			}
		}
		return false;
	}
}
