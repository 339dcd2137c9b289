/*
 * A first-level type's id and name; the getters keep the lowercase typeone spelling of the fields.
 */
package com.lorlenor.xzb.activity.navi.bean;

/**
 * A first-level micro-video type (the JSON names are spelled "typeone").
 */
public class VideoTypeBean {
	private String typeoneId;
	private String typeoneName;

	public String getTypeoneId() {
		return typeoneId;
	}

	public String getTypeoneName() {
		return typeoneName;
	}
}
