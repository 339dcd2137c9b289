/*
 * Holds one recorded video file with its thumbnail, modification time and the name of its date
 * folder. StickyGridAdapter groups cells by fileName and shows a default icon while bitmap is
 * null.
 */
package com.lorlenor.xzb.activity.record.bean;

import android.graphics.Bitmap;

import java.io.File;

/**
 * 本地录制的视频: 文件、缩略图、所在日期文件夹
 */
public class RecondBean {

	private Bitmap bitmap;
	private File file;
	private String fileName; //日期文件夹名 yyyy-MM-dd
	private long lastModified;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public long getLastModified() {
		return lastModified;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}
}
