package com.lorlenor.xzb.activity.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 视屏Bean
 * 
 */
public class videoListBean implements Serializable{

	public String typeOneId;
	
	public String jumpUrl;
	//是否为广告位 0：否 非0：是
	public int isGG;
	//是否配排行榜，0 是 非0 否
	public int isPHB;
	//图片地址
	public String picUrl;
	//专题名称
	public String subjectName;
	//专题图标
	public String subjectIcon;

	public List<videoGridBean> videoList;
	//排行榜用户的Bean
	public List<HomeRankingBean> userList;
	//专题对应视屏URL地址
	public String remoteUrl;
}
