package com.lorlenor.xzb.activity.home.bean;

public class SearchVideoIntroduceBean {
	public String videoName; //影片名称
	public String videoSonId; //影片id
	public long videoTimes; //播放量
	public String seriesName; //创建用户名称
	public String picUrl; //影片图片
	public String createTimeStr; //创建时间
	/**
	 * isEpisode is a String here, while VideoBean holds it as an int.
	 */
	public String isEpisode; //是否连续剧(1是否)
}
