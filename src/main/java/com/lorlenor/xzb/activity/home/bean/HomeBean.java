/*
 * Groups subject sections as videoListBean items with banner entries as ADBean items;
 * Serializable, like both element types.
 */
package com.lorlenor.xzb.activity.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页数据
 * 
 */
public class HomeBean implements Serializable{

	
	public List<videoListBean> subjectList;
	
	public List<ADBean> bannerList;
	
	
}
