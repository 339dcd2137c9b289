/*
 * Public-field model for one user's video listing: profile strings, fan and video counts, the
 * account value, and the list of video items.
 */
package com.lorlenor.xzb.activity.my.bean;

import java.util.List;

/**
 *  视频  最新 最热  俱乐部  明星
 * 
 *
 */
public class VideoCommonBean {
	public String pic,username,nick,ranking,userSign,userLayer,huiFen;
	public List<VideoDataBean> viewData;
	public int fans,videos,userAccount;
	
	
	@Override
	public String toString() {
		// viewData is dereferenced here, so it must be set before toString is called or a
		// NullPointerException follows.
		return "VideoCommonBean [pic=" + pic + ", username=" + username
				+ ", nick=" + nick + ", ranking=" + viewData.toString() + 
				", ]";
	}
	

}
