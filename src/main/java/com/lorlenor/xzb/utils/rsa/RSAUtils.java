/*
 * Base64-encodes the bytes of a string and decodes Base64 text back into a string, both with the
 * DEFAULT flag and the platform default charset.
 */
package com.lorlenor.xzb.utils.rsa;

import android.util.Base64;

public class RSAUtils {
	/**
	 * 
	 * @Title: getEncryptedRsa
	 * @Description: 对密码进行Base64编码
	 * @param rsaPwd
	 * @return
	 */
	public static String getEncryptedRsa(String rsaPwd) {
		return new String(Base64.encode(rsaPwd.getBytes(), Base64.DEFAULT));
	}

	/**
	 * 
	 * @Title: getDecryptRsa
	 * @Description: Base64解码
	 * @param rsaPwd
	 * @return
	 */
	public static String getDecryptRsa(String rsaPwd) {
		return new String(Base64.decode(rsaPwd.getBytes(), Base64.DEFAULT));
	    }
}
