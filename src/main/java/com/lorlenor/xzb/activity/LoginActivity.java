/*
 * A login screen that pre-fills the saved account and shows a head image. It sends the account and
 * an MD5-hashed password, together with a device UUID, to the login URL. On success it stores the
 * returned login info globally, saves the credentials to shared preferences, sets the global login
 * flag and closes. The title bar's right button and two text links lead to registration, password
 * recovery and a help page.
 */
package com.lorlenor.xzb.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.lorlenor.xzb.R;
import com.lorlenor.xzb.config.Configuration;
import com.lorlenor.xzb.config.UrlConstants;
import com.lorlenor.xzb.control.GlobalApp;
import com.lorlenor.xzb.control.SPConstants;
import com.lorlenor.xzb.control.base.BaseAct;
import com.lorlenor.xzb.control.base.BaseWebViewAct;
import com.lorlenor.xzb.fragment.MyFragment;
import com.lorlenor.xzb.help.views.TitleBarHelper;
import com.lorlenor.xzb.support.bean.LoginInfo;
import com.lorlenor.xzb.support.http.HttpClientForImage;
import com.lorlenor.xzb.support.http.HttpSend;
import com.lorlenor.xzb.support.http.JsonRequestParams;
import com.lorlenor.xzb.support.http.RequestCallBackListener;
import com.lorlenor.xzb.support.http.RequestErrorCallBackListener;
import com.lorlenor.xzb.support.http.RequestResult;
import com.lorlenor.xzb.utils.MD5Security;
import com.lorlenor.xzb.utils.StringTool;
import com.lidroid.xutils.exception.HttpException;

public class LoginActivity extends BaseAct implements View.OnClickListener {

	private EditText etAccount;
	private EditText etPwd;
	private ImageView ivHeadPhoto;

	private TitleBarHelper titleBar;

	private String account;
	private String login_name;
	private String login_pwd;
	private SharedPreferences sp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);

		titleBar = new TitleBarHelper(LoginActivity.this,
				R.string.common_register, R.string.common_login);
		// The right title button reports the id R.id.right, which onClick handles as the
		// registration entry.
		titleBar.setOnRightClickListener(this);

		// Must be assigned before initWidget, which reads the saved account from it.
		sp = SPConstants.getDefaultSP();
		initWidget();

		// Runs after initWidget because it needs ivHeadPhoto to be assigned.
		HttpClientForImage http = new HttpClientForImage();
		http.ShowImageBitmap(this, MyFragment.headImage, ivHeadPhoto);
	}

	/**
	 * 初始化控件
	 */
	private void initWidget() {
		ivHeadPhoto = (ImageView) findViewById(R.id.login_head);
		etAccount = (EditText) findViewById(R.id.activity_login_account_et);
		etPwd = (EditText) findViewById(R.id.activity_login_pwd_et);

		findViewById(R.id.activity_login_tips).setOnClickListener(
				LoginActivity.this);
		findViewById(R.id.activity_login_login_btn).setOnClickListener(
				LoginActivity.this);
		findViewById(R.id.activity_login_findpwd_tv).setOnClickListener(
				LoginActivity.this);

		// Defaults to an empty string, so a first-time user sees an empty field and focus stays at
		// its default.
		account = sp.getString("LOGIN_ACCOUNT", "");
		etAccount.setText(account);
		if (!TextUtils.equals(account, "")) {
			// With an account restored, focus moves to the password field so the user can type it
			// directly.
			etPwd.setFocusable(true);
			etPwd.setFocusableInTouchMode(true); // 两句是获取焦点的语句
			etPwd.requestFocus();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_login_login_btn:
			login_name = etAccount.getText().toString().trim();
			login_pwd = etPwd.getText().toString().trim();

			// The account is checked before the password, so only one message appears at a time.
			if (StringTool.isEmpty(login_name)) {
				showToastMsg("登录账号不能为空");
			} else if (StringTool.isEmpty(login_pwd)) {
				showToastMsg("登录密码不能为空");
			} else {
				executeRequest();
			}
			break;

		case R.id.activity_login_findpwd_tv:
			Intent finIntent = new Intent(LoginActivity.this,
					FindPwdActivity.class);
			startActivity(finIntent);

			break;
		case R.id.activity_login_tips:
			Intent webIntent = new Intent(GlobalApp.getContext(),
					BaseWebViewAct.class);
			webIntent.putExtra("url", UrlConstants.HTML_HOW_TO_GET_COIN);
			webIntent.putExtra("title", "播币介绍");
			startActivity(webIntent);
			break;
		case R.id.right:
			Intent regIntent = new Intent(LoginActivity.this,
					RegisterActivity.class);
			startActivity(regIntent);
			break;

		default:
			break;
		}
	}

	/**
	 * 登录请求
	 */
	private void executeRequest() {
		showLoadingDialog("正在登录");
		JsonRequestParams params = new JsonRequestParams();
		params.putStringTypeParams("username", login_name);
		params.putStringTypeParams("password",
				MD5Security.getMd5_32_UP(login_pwd));
		// Sends the device UUID from GlobalApp together with a fixed login source value.
		params.putStringTypeParams("mac", GlobalApp.getInstance().getUUID());
		params.putStringTypeParams("loginSource", "2");
		new HttpSend<>(UrlConstants.LOGIN_URL, params,
				new RequestCallBackListener<RequestResult<LoginInfo>>() {

					@Override
					public void onRequestSuccess(
							RequestResult<LoginInfo> result) {
						dismissLoadingDialog();
						showToastMsg("登录成功！");

						// The login data is stored before the flag is set and the screen closes,
						// so later screens can read it.
						GlobalApp.getInstance().setLoginInfo(result.getRs());
						saveLoginInfo();
						Configuration.IS_LOGIN = true;
						finish();
					}
				}, new RequestErrorCallBackListener() {

					@Override
					public void onRequestFailure(HttpException error, String msg) {
						dismissLoadingDialog();
						showToastMsg("网络连接失败，请设置网络");
					}

					@Override
					public void onRequestFailureByException(String msg) {
						dismissLoadingDialog();
						showToastMsg(msg);
					}
				}, new TypeToken<RequestResult<LoginInfo>>() {
				}.getType());

	}

	/**
	 * 存储登陆信息到SharedPreferences
	 */
	protected void saveLoginInfo() {
		// commit writes synchronously, so the values are saved before finish runs in the success
		// callback.
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("LOGIN_ACCOUNT", login_name);
		// Stores the same upper-case MD5 hash that was sent, never the plain password.
		editor.putString("LOGIN_PWD",
				MD5Security.getMd5_32_UP(login_pwd));
		editor.commit();
	}
}
