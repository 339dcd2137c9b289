/*
 * Response body of the categories page: hot videos plus top-level categories.
 */
package com.lorlenor.xzb.activity.navi.bean;

import java.util.List;

public class NaviBean {

	public List<HotVideoBean> hotList; //热门视频

	public List<CategoryNetBean> typeOneList; //一级分类
}
