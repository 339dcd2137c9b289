/*
 * Hashes a string's UTF-8 bytes with MD5 and prints the 16-byte digest as 32 uppercase hex digits.
 */
package com.lorlenor.xzb.utils;

import java.security.MessageDigest;

/**
 * MD5加密
 */
public class MD5Security {

	/** 32位大写十六进制MD5(UTF-8) */
	public static String getMd5_32_UP(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns the signed byte into 0..255, so byte -1 prints as FF instead of
				// FFFFFFFF.
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
