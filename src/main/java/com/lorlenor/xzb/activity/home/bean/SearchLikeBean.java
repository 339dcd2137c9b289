package com.lorlenor.xzb.activity.home.bean;

public class SearchLikeBean {

	public String videoName;
	
	public long videoTimes; //点播次数
	
	public String createUser; //创建者
	
	public long videoPraises; //赞
	
	public String videoAuthor; //作者
	
	public String videoActor; //演员
	
	/**
	 * The image comes in picUrlx, not picUrl as it does in SearchHotBean.
	 */
	public String picUrlx; //影片图片
	
	public String videoSonId; //影片ID
	
	public String createUserPic; //影片作者头像地址
		
}
