/*
 * Carries one download between its database row and DownloadManager. The long constructor fills
 * the stored columns in field order. The handler, state, save path and resume and rename flags are
 * not stored in the row; they are set separately while a request runs. Until then they keep their
 * defaults: null handler, state WAITING, null path and both flags false.
 */
package com.lorlenor.xzb.utils.download.bean;

import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

/**
 * One video download: the columns of a downinfo row (downed "1" queued, "2" downloading, "3" done,
 * "4" failed) and, while DownloadManager holds it, its running request and where the file goes.
 */
public class DownloadBean {
	/**
	 * Row id; only the long constructor sets it, and no getter reads it back.
	 */
	private int id;
	private String movieUrl;
	private String imgUrl;
	private String movieTime;
	private String downloadDes;
	private long fileLength;
	/**
	 * Status kept as text, so it has to be compared as a string, not as a number.
	 */
	private String downed;
	private String localUrl;
	private String fileName;
	private long progress;
	private String author;
	private String playCount;
	private String videoId;

	/**
	 * Null until DownloadManager attaches a running request through setHandler.
	 */
	private HttpHandler<File> handler;
	/**
	 * Starts as WAITING, so a bean that no request has touched yet reads as waiting.
	 */
	private HttpHandler.State state = HttpHandler.State.WAITING;
	private String fileSavePath;
	/**
	 * autoResume and autoRename are false unless set before the request is made.
	 */
	private boolean autoResume;
	private boolean autoRename;

	/**
	 * Leaves every column null or zero for the setters to fill; downed stays null because it has
	 * no setter.
	 */
	public DownloadBean() {
	}

	/**
	 * The arguments follow the column order of the row, so a row can be read straight into this
	 * call.
	 */
	public DownloadBean(int id, String movieUrl, String imgUrl, String movieTime, String downloadDes, long fileLength,
			String downed, String localUrl, String fileName, long progress, String author, String playCount,
			String videoId) {
		this.id = id;
		this.movieUrl = movieUrl;
		this.imgUrl = imgUrl;
		this.movieTime = movieTime;
		this.downloadDes = downloadDes;
		this.fileLength = fileLength;
		this.downed = downed;
		this.localUrl = localUrl;
		this.fileName = fileName;
		this.progress = progress;
		this.author = author;
		this.playCount = playCount;
		this.videoId = videoId;
	}

	public String getMovieUrl() {
		return movieUrl;
	}

	public void setMovieUrl(String movieUrl) {
		this.movieUrl = movieUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getMovieTime() {
		return movieTime;
	}

	public void setMovieTime(String movieTime) {
		this.movieTime = movieTime;
	}

	public String getDownloadDes() {
		return downloadDes;
	}

	public void setDownloadDes(String downloadDes) {
		this.downloadDes = downloadDes;
	}

	public long getFileLength() {
		return fileLength;
	}

	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}

	/**
	 * Only the constructor sets downed, so a bean's status is fixed once it is built.
	 */
	public String getDowned() {
		return downed;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public long getProgress() {
		return progress;
	}

	public void setProgress(long progress) {
		this.progress = progress;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getPlayCount() {
		return playCount;
	}

	public void setPlayCount(String playCount) {
		this.playCount = playCount;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	/**
	 * The handler and state pair tracks one live request; a bean rebuilt from its row starts again
	 * with a null handler and WAITING.
	 */
	public HttpHandler<File> getHandler() {
		return handler;
	}

	public void setHandler(HttpHandler<File> handler) {
		this.handler = handler;
	}

	public HttpHandler.State getState() {
		return state;
	}

	public void setState(HttpHandler.State state) {
		this.state = state;
	}

	public String getFileSavePath() {
		return fileSavePath;
	}

	public void setFileSavePath(String fileSavePath) {
		this.fileSavePath = fileSavePath;
	}

	public boolean isAutoResume() {
		return autoResume;
	}

	public void setAutoResume(boolean autoResume) {
		this.autoResume = autoResume;
	}

	public boolean isAutoRename() {
		return autoRename;
	}

	public void setAutoRename(boolean autoRename) {
		this.autoRename = autoRename;
	}
}
