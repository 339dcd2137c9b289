/*
 * Holds the SharedPreferences key names, the SQLite database name and version, and two helpers
 * over the app's default preferences: a getter, and a call that drops the saved password.
 */
package com.lorlenor.xzb.control;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lorlenor.xzb.sqlite.DBHelper;

/**
 * SharedPreferences-SP常量
 */
public class SPConstants {

    //SQLite3 数据库
    public static DBHelper mSqlHelper;
    public static final String mDbName = "huikaxzb.db";
    public static int DbVersion = 1;

    /**
     * Uses GlobalApp.getInstance() as the context, which is set only during the main process's
     * onCreate; callers need that to have run first.
     */
    public static SharedPreferences getDefaultSP() {
        return PreferenceManager.getDefaultSharedPreferences(GlobalApp.getInstance());
    }

    /**
     * 设备UUID
     */
    public static final String UUID = "HTTP_1MAC";
    /**
     * 用户账户
     */
    public static final String LOGIN_ACCOUNT = "LOGIN_ACCOUNT";
    /**
     * 用户密码
     */
    public static final String LOGIN_PWD = "LOGIN_PWD";
    /**
     * 用户昵称
     */
    public static final String REALNAME = "REALNAME";
    /**
     * 手势登陆密码
     */
    public static final String GESTURE_PWD = "GESTURE_PWD";
    /**
     * 缴费界面：缴费设置 支付密码错误次数
     */
    public static final String INPUT_PAY_PASSWORD_ERROR_TIMES = "INPUT_PAY_PASSWORD_ERROR_TIMES";
    
    /**
     * 首次使用微信公众平台充值
     */
    public static final String IS_FIRST_USE_RECHARGE_BY_AD = "IS_FIRST_USE_RECHARGE_BY_AD";

    /**
     * 存入手机号
     */
    public static final String LOGIN_MOBILE = "LOGIN_MOBILE";
    
    /**
     * 存取是否有新信息
     */
    public static final String IS_INFO_UPDATE = "IS_INFO_UPDATE";
    
    /**
     * 存取用户头像地址
     */
    public static final String LOGIN_IMAGE_URL = "LOGIN_IMAGE_URL";
    /**
     * 功能描述：引导页免登
     */
    public static final String MBPWD = "REALNAME";
    /**
     * 首次使用app
     */
    public static final String IS_First_USE = "IS_First_USE";
    /**
     * 设置：开启手势登陆开关
     */
    public static final String SETTING_GESTURE_OPEN = "IS_GESTURE_LOGIN";
    /**
     * 清除登陆用户的密码
     */
    public static void clearLoginState() {
        // Only LOGIN_PWD is removed, so the account, mobile number and other keys stay; apply
        // returns before the write reaches disk, unlike the commit used in GlobalApp.
        SharedPreferences sp = getDefaultSP();
        SharedPreferences.Editor ed = sp.edit();
        ed.remove(SPConstants.LOGIN_PWD);
        ed.apply();
    }

}
