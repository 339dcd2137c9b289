/*
 * Deletes the file or directory at a path through Utils.deleteFiles.
 */
package com.lorlenor.xzb.utils;

import com.lorlenor.xzb.utils.download.tools.Utils;

/**
 * 文件操作
 */
public class FileUtils {

	/** 删除文件或目录(连同其中的文件) */
	public static void deleteFile(String path) {
		Utils.deleteFiles(path);
	}
}
