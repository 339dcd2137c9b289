/*
 * Serializable holder of one account balance, stored as a protected double.
 */
package com.lorlenor.xzb.support.bean;

/**
 * 用户账户信息
 */
public class AccountInfo implements AutoType
{
	private static final long serialVersionUID = 8552727203651720920L;
	protected double balanceAmount;// 零钱余额
}
