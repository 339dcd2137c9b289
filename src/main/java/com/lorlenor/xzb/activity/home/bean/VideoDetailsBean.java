package com.lorlenor.xzb.activity.home.bean;

import java.util.List;

/**
 * 视频详情总数据
 * 
 */
public class VideoDetailsBean {

	public VideoInfoMap videoInfoMap;
	//视频发布用户信息
	public UserPlsyInfo userPlsyInfo;
	//广告信息
	public List<VideoADBean> advertList;
	//片片是否关注 0：未关注 1：已关注
	public String isAttention;
	//影片是否收藏，0：未收藏，1：已收藏
	public int isCollect;
	//相关列表
	public List<VideoBean> relevantList;
	//热播列表
	public List<VideoBean> hotList;
	
	//登录用户的ID
	public String userId;
}
