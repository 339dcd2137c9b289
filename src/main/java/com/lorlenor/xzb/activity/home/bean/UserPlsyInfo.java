package com.lorlenor.xzb.activity.home.bean;

/**
 * 视频详情中用户发布信息
 * 
 */
public class UserPlsyInfo {

	//用户头像,用户||昵称
	public String pic;
	//创建者昵称
	public String nick;
	//是否管理员0、不是，1、是
	public String isAdmin;
	//分享发布数量
	public int uploadNum;
	//关注数量
	public int attentionNum;
	//视频发布用户的id
	public String userId;
}
