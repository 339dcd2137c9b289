/*
 * A second-level type's id and name, read-only because the fields have no setters.
 */
package com.lorlenor.xzb.activity.navi.bean;

/**
 * A second-level type of a category; one tab each.
 */
public class TypeTwoBean {
	private String typeTwoId;
	private String typeTwoName;

	public String getTypeTwoId() {
		return typeTwoId;
	}

	public String getTypeTwoName() {
		return typeTwoName;
	}
}
