/*
 * Marks a play record in this week's group; it adds no fields to PlayRecordInfo.
 */
package com.lorlenor.xzb.activity.my.bean;

import com.lorlenor.xzb.activity.my.database.PlayRecordInfo;

import java.io.Serializable;

/**
 * 本周的播放记录
 */
public class ThisweekBean extends PlayRecordInfo implements Serializable {
	private static final long serialVersionUID = 1L;
}
