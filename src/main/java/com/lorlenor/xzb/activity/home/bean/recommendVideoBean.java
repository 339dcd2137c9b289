package com.lorlenor.xzb.activity.home.bean;

/**
 * 首页推荐视屏Bean
 * 
 */
public class recommendVideoBean {

   //视屏的描述
	public String description;
	//视屏的封面图片Url
	public String imgUrl;
	//播放次数
	public String playTimes;
}
