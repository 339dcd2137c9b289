/*
 * Deletes a file or a whole directory tree by passing its path to Utils.deleteFiles.
 */
package com.lorlenor.xzb.utils;

import com.lorlenor.xzb.utils.download.tools.Utils;

import java.io.File;

/**
 * 清除缓存
 */
public class DataCleanManager {

	/** 递归删除目录及其中的文件 */
	public static void RecursionDeleteFile(File file) {
		Utils.deleteFiles(file.getPath());
	}
}
