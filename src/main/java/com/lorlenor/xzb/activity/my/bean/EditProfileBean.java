/*
 * Carries the profile being edited; it adds no fields to UserInfoBean.
 */
package com.lorlenor.xzb.activity.my.bean;

import com.lorlenor.xzb.activity.cribe.bean.UserInfoBean;

/**
 * 编辑个人资料info（头像、昵称、性别、生日、生肖、星座、个人签名）
 */
public class EditProfileBean extends UserInfoBean {
	private static final long serialVersionUID = 1L;
}
