package com.lorlenor.xzb.activity.home.bean;

public class SearchHotBean {
	public String videoName; //影片名称
	/**
	 * videoTimes is an int while clickTimes is a String, so the two are not interchangeable.
	 */
	public int videoTimes; //播出次数
	public String clickTimes; //点击次数
	public String picUrl; //影片图片
	public String videoSonId; //影片ID
}
