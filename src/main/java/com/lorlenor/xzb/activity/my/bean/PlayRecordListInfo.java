/*
 * Groups play records into three lists for today, this week and earlier. Each list starts empty,
 * so the getters return a list rather than null until a setter replaces it.
 */
package com.lorlenor.xzb.activity.my.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 播放记录详情列表info
 * 
 */
public class PlayRecordListInfo implements Serializable {
	private List<TodayBean> todayList = new ArrayList<TodayBean>();
	private List<ThisweekBean> thisweekList = new ArrayList<ThisweekBean>();
	private List<EarlierBean> earlierList = new ArrayList<EarlierBean>();
	public List<TodayBean> getTodayList() {
		return todayList;
	}
	/**
	 * Keeps the caller's list object itself, so later changes to that list show through here; the
	 * same holds for the other two setters.
	 */
	public void setTodayList(List<TodayBean> todayList) {
		this.todayList = todayList;
	}
	public List<ThisweekBean> getThisweekList() {
		return thisweekList;
	}
	public void setThisweekList(List<ThisweekBean> thisweekList) {
		this.thisweekList = thisweekList;
	}
	public List<EarlierBean> getEarlierList() {
		return earlierList;
	}
	public void setEarlierList(List<EarlierBean> earlierList) {
		this.earlierList = earlierList;
	}
	
}
