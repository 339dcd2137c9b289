/*
 * Holds one search result's name, id and main type as strings.
 */
package com.lorlenor.xzb.activity.home.bean;

public class SearchBean {

	public String videoName;
	
	public String videoSonId; //影片ID
	
	public String videoTypeone; //视频主类型
		
}
