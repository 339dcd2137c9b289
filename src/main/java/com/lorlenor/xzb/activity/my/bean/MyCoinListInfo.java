/*
 * Serializable row of the coin detail list, with public fields for time, status, change type,
 * amount and description.
 */
package com.lorlenor.xzb.activity.my.bean;

import java.io.Serializable;

/**
 * 我的币详情列表info
 * 
 */
public class MyCoinListInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 时间 */
	public String timeStr;
	/** 状态 */
	public String statusStr;
	
	public int integrationType;
	
	public int integrationChange;
	
	public String integrationDesc;
	/**是否没有数据*/
	public boolean isNoDate = false;
}
