/*
 * Builds the server addresses once, at class load, from the xzb.server system property, and falls
 * back to the built-in default when the property is absent.
 */
package com.lorlenor.xzb.config;

public class Constant {
	/** 服务器地址：系统属性 xzb.server（以 / 结尾），默认本机 8080 端口 */
	private static final String SERVER_BASE = System.getProperty("xzb.server", "http://127.0.0.1:8080/");
	/** 接口地址 */
	public static final String SERVER_DOMAIN = SERVER_BASE + "rest/";
	/** 网页地址 */
	public static final String HTML_SERVER_DOMAIN = SERVER_BASE;
}
