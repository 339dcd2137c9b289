/*
 * Finds storage locations: a list with at most one removable card path taken from HardWareUtils,
 * and a cache directory that prefers external storage.
 */
package com.lorlenor.xzb.utils;

import android.content.Context;
import android.os.Environment;

import com.lorlenor.xzb.control.GlobalApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 外置SD卡和缓存目录
 */
public class SDCardScanner {

	/** 外置SD卡路径, 没有外置卡时为空列表 */
	public static List<String> getExtSDCardPaths() {
		List<String> paths = new ArrayList<String>();
		String path = HardWareUtils.getExtSDCardPath();
		if (path != null) {
			paths.add(path);
		}
		return paths;
	}

	/** 应用的缓存目录: 有SD卡时用外部缓存目录, 否则用内部缓存目录 */
	public static File getDiskCacheDir() {
		Context context = GlobalApp.getContext();
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = context.getExternalCacheDir();
		}
		// getExternalCacheDir can still return null while storage is mounted, so the internal
		// cache directory is the fallback in both cases.
		return dir != null ? dir : context.getCacheDir();
	}
}
