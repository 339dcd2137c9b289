/*
 * Process-wide mutable flags that screens read and write directly. Setting IS_FLSG to true makes
 * CribeFragment reload its data on its next onResume.
 */
package com.lorlenor.xzb.config;

/**
 * 运行时的全局开关。IS_NOTWIFI_OK 和 IS_MESSAGE 与 SPUtils 中的同名键保持一致。
 */
public class Configuration {
	/** 是否已登录 */
	public static boolean IS_LOGIN = false;
	/** 非WiFi网络下是否允许下载 */
	public static boolean IS_NOTWIFI_OK = false;
	/** 是否选用外置SD卡 */
	public static boolean IS_SDCARD = false;
	/** 是否接收推送消息 */
	public static boolean IS_MESSAGE = true;
	/** 帮助中心条目是否展开 */
	public static boolean IS_EXPAND = false;
	public static boolean IS_FLSG = false;
}
