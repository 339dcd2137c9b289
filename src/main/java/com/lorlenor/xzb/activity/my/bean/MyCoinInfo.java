/*
 * Serializable summary of the coin account: the current balance, the change for the month, and the
 * list of detail rows shown beneath them.
 */
package com.lorlenor.xzb.activity.my.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的币info类
 * 
 */
public class MyCoinInfo implements Serializable {
	/**
	 * A fixed serialization version, so streams written by an earlier build still deserialize
	 * while the field set stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	/** 账户余额 */
	private int userAccount;
	/** 本月花费 */
	private int integrationChange;
	
	/** 币详情列表 */
	private ArrayList<MyCoinListInfo> resultList = new ArrayList<MyCoinListInfo>();

	public int getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(int userAccount) {
		this.userAccount = userAccount;
	}

	public int getIntegrationChange() {
		return integrationChange;
	}

	public void setIntegrationChange(int integrationChange) {
		this.integrationChange = integrationChange;
	}

	public ArrayList<MyCoinListInfo> getResultList() {
		return resultList;
	}

	/**
	 * Replaces the list reference itself; passing null drops the empty default, and getResultList
	 * would then return null.
	 */
	public void setResultList(ArrayList<MyCoinListInfo> resultList) {
		this.resultList = resultList;
	}

	
}
