/*
 * A password-reset screen with four fields: phone, SMS code, new password and repeated password.
 * The user first requests an SMS code for a valid phone number, which starts the TimeCount on the
 * get-code button. The user then submits all four values, which are checked locally before the
 * passwords are MD5-hashed and sent. The str* fields are shared state: onTextChanged and onClick
 * both refresh them from the inputs, and the request methods read them. The sure button stays
 * disabled until every field has text.
 */
package com.lorlenor.xzb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lorlenor.xzb.R;
import com.lorlenor.xzb.config.UrlConstants;
import com.lorlenor.xzb.control.base.BaseAct;
import com.lorlenor.xzb.help.views.TitleBarHelper;
import com.lorlenor.xzb.support.http.HttpSend;
import com.lorlenor.xzb.support.http.JsonRequestParams;
import com.lorlenor.xzb.support.http.RequestCallBackListener;
import com.lorlenor.xzb.support.http.RequestErrorCallBackListener;
import com.lorlenor.xzb.support.http.RequestResult;
import com.lorlenor.xzb.utils.MD5Security;
import com.lorlenor.xzb.utils.VerifyTool;
import com.lorlenor.xzb.views.TimeCount;
import com.lidroid.xutils.exception.HttpException;

public class FindPwdActivity extends BaseAct implements View.OnClickListener,
		TextWatcher {

	private TitleBarHelper titleBar;

	private EditText etPhone;
	private EditText etInputCode;
	private EditText etPwd;
	private EditText etRepeatPwd;

	private Button btnGetCode;
	private Button btnSure;

	private TimeCount timeCount;

	private String strPhone;
	private String strSmsCode;
	private String strPwd;
	private String strRepeatPwd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_find_pwd);

		titleBar = new TitleBarHelper(FindPwdActivity.this, -1,
				R.string.common_find_login_pwd_title);

		initWidget();
	}

	/**
	 * 初始化控件
	 */
	private void initWidget() {

		etPhone = (EditText) findViewById(R.id.activity_find_pwd_phone_et);
		etInputCode = (EditText) findViewById(R.id.activity_find_pwd_inputcode_et);
		etPwd = (EditText) findViewById(R.id.activity_find_pwd_pwd_et);
		etRepeatPwd = (EditText) findViewById(R.id.activity_find_pwd_repeat_pwd_et);

		btnGetCode = (Button) findViewById(R.id.activity_find_pwd_getcode_btn);
		btnSure = (Button) findViewById(R.id.activity_find_pwd_sure_btn);
		// Starts disabled; onTextChanged is the only place that enables it, once all four inputs
		// are non-empty.
		btnSure.setEnabled(false);

		findViewById(R.id.activity_find_pwd_register_tv).setOnClickListener(
				FindPwdActivity.this);
		btnGetCode.setOnClickListener(FindPwdActivity.this);
		btnSure.setOnClickListener(FindPwdActivity.this);

		// One watcher serves all four inputs, because onTextChanged re-reads every field rather
		// than the one that changed.
		etInputCode.addTextChangedListener(FindPwdActivity.this);
		etPhone.addTextChangedListener(FindPwdActivity.this);
		etPwd.addTextChangedListener(FindPwdActivity.this);
		etRepeatPwd.addTextChangedListener(FindPwdActivity.this);

		// TimeCount drives btnGetCode after a code is sent, and its getIsTime flag gates the sure
		// button in onClick.
		timeCount = new TimeCount(btnGetCode);

	}

	/**
	 * 获取验证码请求
	 */
	private void getSmsCodeRequest() {
		showLoadingDialog("正在加载");
		JsonRequestParams params = new JsonRequestParams();
		// strPhone was set and validated by checkPhone in onClick just before this call.
		params.putStringTypeParams("cellphone", strPhone);

		new HttpSend<>(UrlConstants.FIND_PWD_GET_SMSCODE_URL, params,
				new RequestCallBackListener<RequestResult<JsonObject>>() {

					@Override
					public void onRequestSuccess(
							RequestResult<JsonObject> result) {
						dismissLoadingDialog();

						// Cancelling before start restarts the countdown cleanly when a new code
						// is requested mid-count.
						timeCount.cancel();
						timeCount.start();
						// Clearing this flag is what lets a later sure click pass the getIsTime()
						// check in onClick.
						timeCount.setIsTime(false);

						// 隐藏手机号中间四位
						showToastMsg("我们已经向"
								+ strPhone.substring(0, 3) + "****"
								+ strPhone.substring(7) + "发送了短信验证码，请及时查收");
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
				}, new TypeToken<RequestResult<JsonObject>>() {
				}.getType());
	}

	/**
	 * 修改密码请求
	 */
	private void executeRequest() {
		showLoadingDialog("正在加载");
		JsonRequestParams params = new JsonRequestParams();
		params.putStringTypeParams("cellphone", strPhone);
		params.putStringTypeParams("smscode", strSmsCode);
		// Both passwords are sent as upper-case 32-character MD5 hashes; the plain values were
		// already compared equal in onClick.
		params.putStringTypeParams("password", MD5Security.getMd5_32_UP(strPwd));
		params.putStringTypeParams("repassword",
				MD5Security.getMd5_32_UP(strRepeatPwd));
		new HttpSend<>(UrlConstants.FIND_PWD_URL, params,
				new RequestCallBackListener<RequestResult<JsonObject>>() {

					@Override
					public void onRequestSuccess(
							RequestResult<JsonObject> result) {
						dismissLoadingDialog();
						showToastMsg("修改密码成功！");
						// Closes the screen after the server accepts the reset.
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
				}, new TypeToken<RequestResult<JsonObject>>() {
				}.getType());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_find_pwd_getcode_btn:
			strPhone = etPhone.getText().toString().trim();

			if (checkPhone(strPhone)) {
				getSmsCodeRequest();
			}

			break;

		case R.id.activity_find_pwd_sure_btn:
			// Re-reads every field at click time, so the values checked and sent are the ones
			// currently shown.
			strPhone = etPhone.getText().toString().trim();
			strSmsCode = etInputCode.getText().toString().trim();
			strPwd = etPwd.getText().toString().trim();
			strRepeatPwd = etRepeatPwd.getText().toString().trim();

			// Blocks submission until a code request has succeeded and cleared the TimeCount flag.
			if (timeCount.getIsTime()) {
				showToastMsg("您还未获取短信验证码！");
				return;
			}
			// Short-circuit order means only the first failing check shows a toast.
			if (checkPhone(strPhone) && checkMsg(strSmsCode)
					&& checkPWD(strPwd) && checkPWD(strRepeatPwd)) {
				// The comparison runs on the trimmed plain text, before hashing.
				if (strPwd.equals(strRepeatPwd)) {
					executeRequest();
				} else {
					showToastMsg("两次密码输入不一致，请重新输入");
				}
			}

			break;

		case R.id.activity_find_pwd_register_tv:
			Intent registerIntent = new Intent(FindPwdActivity.this,
					RegisterActivity.class);
			startActivity(registerIntent);
			// Finishing here means going back from registration skips this screen.
			finish();

			break;
		default:
			break;
		}
	}

	/**
	 * 检查手机号码是否输入正确
	 */
	protected boolean checkPhone(String inputStr) {
		// Empty input gets its own message before the format check runs.
		if (TextUtils.isEmpty(inputStr)) {
			showToastMsg("手机号码不能为空");
			return false;
		} else {
			if (!VerifyTool.isMobileNO(inputStr)) {
				showToastMsg("您输入的手机号码格式不正确");
				return false;
			}
		}

		return true;
	}

	/**
	 * 检查验证码是否输入正确
	 */
	protected boolean checkMsg(String inputStr) {
		if (TextUtils.isEmpty(inputStr)) {
			showToastMsg(R.string.common_empty_verify_code);
			return false;
		} else {
			if (!VerifyTool.isSmsCode(inputStr)) {
				showToastMsg("验证码输入错误");
				return false;
			}
		}
		return true;
	}

	/**
	 * 检查登录密码是否输入正确
	 */
	protected boolean checkPWD(String inputStr) {
		if (TextUtils.isEmpty(inputStr)) {
			showToastMsg("密码不能为空");
			return false;
		} else {
			// The length rule of 8 to 16 characters is checked before the letter-and-digit rule,
			// so a 5-character password reports only the length error.
			if (!VerifyTool.isCheckLength(inputStr, 8, 16)) {
				showToastMsg("密码由8-16位字符构成");
				return false;
			} else if (!VerifyTool.verifyPwdFormat(inputStr)) {
				showToastMsg("密码必须是字母和数字的组合");
				return false;
			}

		}
		return true;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		strPhone = etPhone.getText().toString().trim();
		strSmsCode = etInputCode.getText().toString().trim();
		strPwd = etPwd.getText().toString().trim();
		strRepeatPwd = etRepeatPwd.getText().toString().trim();

		// Checks only for emptiness; full validation waits until the button is pressed.
		if (!TextUtils.isEmpty(strPhone) && !TextUtils.isEmpty(strSmsCode)
				&& !TextUtils.isEmpty(strPwd) && !TextUtils.isEmpty(strRepeatPwd)) {
			btnSure.setEnabled(true);
		} else {
			btnSure.setEnabled(false);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
