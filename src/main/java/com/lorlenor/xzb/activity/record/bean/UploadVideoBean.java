/*
 * Holds a pending upload's file path, category id and title, fixed at construction because there
 * are no setters.
 */
package com.lorlenor.xzb.activity.record.bean;

/**
 * 待上传的视频: 本地文件、分类、标题
 */
public class UploadVideoBean {

	private String path;
	private String typeOneId;
	private String videoName;

	public UploadVideoBean(String path, String typeOneId, String videoName) {
		this.path = path;
		this.typeOneId = typeOneId;
		this.videoName = videoName;
	}
}
