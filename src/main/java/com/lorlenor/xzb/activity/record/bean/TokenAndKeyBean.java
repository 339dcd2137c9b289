/*
 * Holds the upload key and token returned for one upload; both are read-only.
 */
package com.lorlenor.xzb.activity.record.bean;

/**
 * 七牛上传的key和token (getUploadToken)
 */
public class TokenAndKeyBean {

	private String key; //上传到七牛的文件名
	private String tokenStr; //json: {"uptoken":"..."}

	public String getKey() {
		return key;
	}

	public String getTokenStr() {
		return tokenStr;
	}
}
