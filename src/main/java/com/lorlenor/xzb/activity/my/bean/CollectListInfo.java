/*
 * Holds one entry of the user's favourites list as a serializable value. The fields from the
 * server are read-only, and only canRemove can change, so the list can mark entries while it is
 * being edited.
 */
package com.lorlenor.xzb.activity.my.bean;

import java.io.Serializable;

/**
 * 我的收藏列表info
 * 
 */
public class CollectListInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String cid;
	private String videoId;
	private String videoName;
	private String picUrl;
	private String duratton;
	private String createTime;
	/** 编辑状态下是否可删除（本地标记，不来自服务器） */
	private boolean canRemove;

	public String getCid() {
		return cid;
	}
	public String getVideoId() {
		return videoId;
	}
	public String getVideoName() {
		return videoName;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public String getDuratton() {
		return duratton;
	}
	public String getCreateTime() {
		return createTime;
	}
	public boolean isCanRemove() {
		return canRemove;
	}
	public void setCanRemove(boolean canRemove) {
		this.canRemove = canRemove;
	}
}
