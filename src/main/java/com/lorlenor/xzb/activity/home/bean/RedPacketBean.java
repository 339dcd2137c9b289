/*
 * Carries a single money amount as a string, with no parsing or checks.
 */
package com.lorlenor.xzb.activity.home.bean;

/**
 * 新手红包
 * 
 */
public class RedPacketBean {

	public String money;
		
}
