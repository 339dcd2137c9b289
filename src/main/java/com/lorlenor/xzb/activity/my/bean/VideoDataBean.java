/*
 * Serializable model of one video item with public string fields. toString prints only some of
 * them, and the getters expose the parent id, title and local URL.
 */
package com.lorlenor.xzb.activity.my.bean;

import java.io.Serializable;

/**
 * 
 * 最新 最热 俱乐部 明星  模型
 * 
 *
 */
public class VideoDataBean implements Serializable {
	public String picUrl,vedioParentId,title,createUser,remainTime,LocalUrl,playCount;

	@Override
	public String toString() {
		return "VideoDataBean [picUrl=" + picUrl + ", vedioParentId="
				+ vedioParentId + ", title=" + title + ", createUser="
				+ createUser + ", remainTime=" + remainTime + ", ]";
	}

	public String getVedioParentId() {
		return vedioParentId;
	}

	public String getTitle() {
		return title;
	}

	public String getLocalUrl() {
		return LocalUrl;
	}
	
}
