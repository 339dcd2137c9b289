/*
 * Holds one grid video's id, name, picture and counts; Serializable, as is videoListBean, whose
 * videoList holds these items.
 */
package com.lorlenor.xzb.activity.home.bean;

import java.io.Serializable;

/**
 * 视屏列表的视屏
 * 
 */
public class videoGridBean implements Serializable{

	public String videoId;
	public String videoName;
	public long videoTimes;
	public String picUrl;
	public long videoPraises;
	//推荐视屏的缩略名
	public String videNameTwo;
}
