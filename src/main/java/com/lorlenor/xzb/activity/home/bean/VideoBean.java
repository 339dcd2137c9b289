package com.lorlenor.xzb.activity.home.bean;

public class VideoBean {

	
	public String specialId; //专题ID
	public String videoName;
	public long videoTimes; //点播次数
	public long videoPraises; //赞
	/**
	 * An int here, but a String in SearchVideoIntroduceBean and ADBean.
	 */
	public int isEpisode; //是否连续剧
	public String picUrl; //影片图片
	public String picUrlx; //影片长图
	public String videoSonId; //影片ID
			
}
