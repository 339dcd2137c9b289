/*
 * Formats a byte count for display by delegating to Utils.getFormatSizeLong.
 */
package com.lorlenor.xzb.utils;

import com.lorlenor.xzb.utils.download.tools.Utils;

/**
 * 缓存大小显示
 */
public class BooleanUtils {

	/** 字节数转成"…B"/"…K"/"…M"/"…G" */
	public static String getFormatSize(long size) {
		return Utils.getFormatSizeLong(size);
	}
}
