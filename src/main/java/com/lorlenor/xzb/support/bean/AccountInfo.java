package com.lorlenor.xzb.support.bean;

/**
 * 用户账户信息
 */
public class AccountInfo implements AutoType
{
	/**
	 * Fixed so that serialized account objects stay compatible when fields are added or changed.
	 */
	private static final long serialVersionUID = 8552727203651720920L;
	/**
	 * Plain double, so amounts inherit binary floating-point rounding.
	 */
	protected double balanceAmount;// 零钱余额
}
