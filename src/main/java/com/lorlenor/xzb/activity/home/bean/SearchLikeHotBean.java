/*
 * Bundles two search lists, SearchLikeBean items and SearchHotBean items, as public fields.
 */
package com.lorlenor.xzb.activity.home.bean;

import java.util.List;

public class SearchLikeHotBean {

	public List<SearchLikeBean> likeList; //猜你喜欢
	
	public List<SearchHotBean> hotList; //热门搜索	
}
