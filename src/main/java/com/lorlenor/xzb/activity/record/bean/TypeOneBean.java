/*
 * Top-level category used when uploading; it adds nothing to CategoryNetBean.
 */
package com.lorlenor.xzb.activity.record.bean;

import com.lorlenor.xzb.activity.navi.bean.CategoryNetBean;

/**
 * 上传视频的一级分类 (queryTypeOneList), 与首页/分类页的 CategoryNetBean 为同一数据
 */
public class TypeOneBean extends CategoryNetBean {
	private static final long serialVersionUID = 1L;
}
