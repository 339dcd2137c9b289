/*
 * Pairs a list of CloundBean entries with a list of VideoTypeBean entries, using public fields and
 * no logic.
 */
package com.lorlenor.xzb.activity.home.bean;

import com.lorlenor.xzb.activity.navi.bean.VideoTypeBean;

import java.util.List;

public class CloundListBean {
	
	public List<CloundBean> videoList;
	
	public List<VideoTypeBean> VideoTypeOneList;

}
