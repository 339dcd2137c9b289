package com.lorlenor.xzb.activity.home.bean;

/**
 * 视屏详情广告信息
 * 
 */
public class VideoADBean {
	//广告id
	public String advert_id;
	//广告跳转的url
	public String advert_url;
	//广告跳转的js接口 
	public String jump_url;
	//广告的长
	public String advert_heiwei;
	/**
	 * advert_price is a String. Only advert_duration is numeric in this bean.
	 */
	public String advert_price;	
	//停留时间
	public int advert_duration;
}
