/*
 * Exposes one video row of the categories tab. It adds picUrl and createUserId and gives public
 * getters for the inherited fields. Those getters read SearchLikeBean fields directly, so the
 * fields must stay accessible to this subclass. picUrl and picUrlx are separate fields.
 */
package com.lorlenor.xzb.activity.navi.bean;

import com.lorlenor.xzb.activity.home.bean.SearchLikeBean;

/**
 * A video row of the categories tab: the fields of SearchLikeBean plus picUrl and createUserId.
 */
public class HotVideoBean extends SearchLikeBean {
	private String picUrl;
	private String createUserId;

	public String getVideoSonId() {
		return videoSonId;
	}

	public String getVideoName() {
		return videoName;
	}

	public long getVideoTimes() {
		return videoTimes;
	}

	public long getVideoPraises() {
		return videoPraises;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getPicUrlx() {
		return picUrlx;
	}

	public String getCreateUserPic() {
		return createUserPic;
	}

	public String getCreateUser() {
		return createUser;
	}

	public String getCreateUserId() {
		return createUserId;
	}
}
