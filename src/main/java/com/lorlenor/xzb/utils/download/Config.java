/*
 * Broadcast action names for download events, plus a non-final package name field.
 */
package com.lorlenor.xzb.utils.download;

public class Config {

	public final static String BROAD_CAST_DOWNLOAD_NUM = "com.broadcast.download.num";
	public final static String BROAD_CAST_DOWNLOAD_DATA = "com.broadcast.download.sucess";
	public static String packageName = "com.lorlenor.xzb";
}
