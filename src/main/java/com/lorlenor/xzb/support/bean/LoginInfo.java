/*
 * Gson target for the login response's user data, matched by field name; it exposes only the id
 * and phone, and the picture can only be set.
 */
package com.lorlenor.xzb.support.bean;

/**
 * 登录接口返回的用户信息(rs),字段名即JSON键
 */
public class LoginInfo implements AutoType {
	private static final long serialVersionUID = 1L;
	private String userId;
	private String cellphone;
	private String pic;

	public String getUserId() {
		return userId;
	}

	public String getCellphone() {
		return cellphone;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
