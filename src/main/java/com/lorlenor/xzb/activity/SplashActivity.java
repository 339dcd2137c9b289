/*
 * Shows the full-screen splash layout, prepares app-wide state, and then moves to the next screen
 * after LOADING_TIME milliseconds. onCreate creates a DataProvider, reads the saved account,
 * password and first-use flag from SharedPreferences, and sets the Configuration flags for
 * non-Wi-Fi use and for external SD cards. A first run goes to GuideViewActivity. Otherwise, when
 * credentials are saved and a network is available, executeRequest logs in first. Every route ends
 * in a delayed message to the handler, which starts the target and finishes this activity.
 */
package com.lorlenor.xzb.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;

import com.google.gson.reflect.TypeToken;
import com.lorlenor.xzb.R;
import com.lorlenor.xzb.config.Configuration;
import com.lorlenor.xzb.config.UrlConstants;
import com.lorlenor.xzb.control.GlobalApp;
import com.lorlenor.xzb.control.SPConstants;
import com.lorlenor.xzb.control.base.BaseAct;
import com.lorlenor.xzb.fragment.MainFragment;
import com.lorlenor.xzb.sqlite.DataProvider;
import com.lorlenor.xzb.support.bean.LoginInfo;
import com.lorlenor.xzb.support.http.HttpSend;
import com.lorlenor.xzb.support.http.JsonRequestParams;
import com.lorlenor.xzb.support.http.RequestCallBackListener;
import com.lorlenor.xzb.support.http.RequestErrorCallBackListener;
import com.lorlenor.xzb.support.http.RequestResult;
import com.lorlenor.xzb.utils.DeviceUtil;
import com.lorlenor.xzb.utils.NetUtil;
import com.lorlenor.xzb.utils.SDCardScanner;
import com.lorlenor.xzb.utils.SPUtils;
import com.lidroid.xutils.exception.HttpException;

/**
 * 开场欢迎动画页
 */
public class SplashActivity extends BaseAct {
	/**
	 * Delay in milliseconds before the handler switches screens. It applies on every route,
	 * including after the login reply arrives.
	 */
	public static final int LOADING_TIME = 1000;
	/*登陆账号、密码*/
	private String login_name, login_pwd;
	private SharedPreferences sp;
	/**
	 * 负责页面跳转的Handler
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// This class only ever sends 0 and 1: 0 opens MainFragment and 1 opens the guide
			// screen.
			Class cls = null;
			switch (msg.what) {
			// 首页
			case 0:
				cls = MainFragment.class;
				break;
			// 引导页面
			case 1:
				cls = GuideViewActivity.class;
				break;
			}

			Intent intent = new Intent(SplashActivity.this, cls);
			startActivity(intent);
			// Finishing keeps the splash out of the back stack once the next screen is open.
			finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 设置为全屏窗体
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		
		initDatabase();
		
		
		sp = SPConstants.getDefaultSP();
		login_name = sp.getString("LOGIN_ACCOUNT", null);
		login_pwd = sp.getString("LOGIN_PWD", null);
		// Defaults to true when the key is missing, so a fresh install is shown the guide.
		boolean isFirstUse = sp.getBoolean("IS_First_USE", true);

		// 读取非Wifi环境下的设置
		Configuration.IS_NOTWIFI_OK = SPUtils.getBoolean(
				GlobalApp.getContext(), "IS_NOTWIFI_OK", false);

		// 是否存在外置SD卡
		
		if (SDCardScanner.getExtSDCardPaths().size() > 0) {
			// Set to true when SDCardScanner reports at least one external SD card path.
			Configuration.IS_SDCARD = true;
		} else {
			Configuration.IS_SDCARD = false;
		}
		
		DeviceUtil.getpPhoneInfo(this);
		
		
		// 是否是第一次使用
		if (isFirstUse) {
			handler.sendEmptyMessageDelayed(1, LOADING_TIME);
		} else {
			// Auto-login needs both saved values. A missing account or password goes straight to
			// the home screen.
			if (!TextUtils.isEmpty(login_name) && !TextUtils.isEmpty(login_pwd)) {
				// 判断网络是否可用
				if (NetUtil.hasAvailableNet(this)) {
					// 自动登录
					executeRequest();
				} else {
					// 直接进入首页
					handler.sendEmptyMessageDelayed(0, LOADING_TIME);
				}
			} else {
				// 直接进入首页
				handler.sendEmptyMessageDelayed(0, LOADING_TIME);
			}
		}

	}

	/*
	 * 获取数据库
	 */
	private void initDatabase(){
		new DataProvider(this);
	}

	private void executeRequest() {

		JsonRequestParams params = new JsonRequestParams();
		params.putStringTypeParams("username", login_name);
		// The saved password is sent as stored, and the device UUID from GlobalApp is sent as mac.
		params.putStringTypeParams("password", login_pwd);
		params.putStringTypeParams("mac", GlobalApp.getInstance()
				.getUUID());
		params.putStringTypeParams("loginSource", "2");
		// 发送数据请求
		new HttpSend<>(UrlConstants.LOGIN_URL, params,
				new RequestCallBackListener<RequestResult<LoginInfo>>() {

					@Override
					public void onRequestSuccess(RequestResult<LoginInfo> result) {
						GlobalApp.getInstance().setLoginInfo(result.getRs());
						// On success, the returned login info is stored globally before the
						// delayed switch to the home screen.
						handler.sendEmptyMessageDelayed(0, LOADING_TIME);
					}

				}, new RequestErrorCallBackListener() {
					@Override
					public void onRequestFailure(HttpException error, String msg) {
						// A failed login still opens the home screen, just without login info set.
						handler.sendEmptyMessageDelayed(0, LOADING_TIME);
					}

					@Override
					public void onRequestFailureByException(String msg) {
						handler.sendEmptyMessageDelayed(0, LOADING_TIME);
					}

				}, new TypeToken<RequestResult<LoginInfo>>() {
				}.getType());
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Finishing on pause means that leaving the app during the splash ends this activity
		// rather than keeping it.
		finish();
	}
}
