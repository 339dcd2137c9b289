/*
 * Holds two public string fields, p and giveMoney, with no logic.
 */
package com.lorlenor.xzb.activity.home.bean;

/**
 * 该用户是否有新手红包
 * 
 */
public class HasRedPacketBean {

	public String p;
	
	public String giveMoney;
		
}
