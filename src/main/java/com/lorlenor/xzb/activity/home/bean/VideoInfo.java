/*
 * Holds descriptive text for one video; even the play count is kept as a string, not a number.
 */
package com.lorlenor.xzb.activity.home.bean;

public class VideoInfo {

	public String name;
	
	public String type;
	
	public String introduction;
	
	public String playTimes;
	
	public String logoUrl;
	
	public String role; //角色
	
	public String director;  //导演
		
}
