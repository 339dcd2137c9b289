/*
 * One follower in the fans list; it reuses the fields of UserInfoBean unchanged.
 */
package com.lorlenor.xzb.activity.my.bean;

import com.lorlenor.xzb.activity.cribe.bean.UserInfoBean;

/**
 * 我的粉丝列表info（用户信息：头像、用户名、用户ID）
 */
public class FansListInfo extends UserInfoBean {
	private static final long serialVersionUID = 1L;
}
