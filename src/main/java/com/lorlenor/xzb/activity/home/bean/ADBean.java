/*
 * Holds one banner entry, the element type of HomeBean.bannerList, as plain public fields;
 * Serializable like its holder.
 */
package com.lorlenor.xzb.activity.home.bean;

import java.io.Serializable;

public class ADBean implements Serializable{

	public String content;
	public String jump_url;
	public String is_episode;
	public String pic_url;
	public int sort;
	public String video_id;
	public int video_type;
}
