/*
 * Runs the phone-number registration screen: the user enters a phone number, requests an SMS code,
 * enters the code and a password, accepts the protocol and submits. onClick reads the three inputs
 * into strPhone, strSmsCode and strPwd and validates them with checkPhone, checkMsg and checkPWD,
 * each of which shows its own error toast. Only when validation passes does it call
 * getSmsCodeRequest or executeRequest, which send their requests through HttpSend. A successful
 * SMS request restarts timeCount and clears its flag, and onClick requires that before it will
 * submit registration. The register button is switched by the protocol checkbox and by
 * onTextChanged.
 */
package com.lorlenor.xzb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lorlenor.xzb.R;
import com.lorlenor.xzb.config.UrlConstants;
import com.lorlenor.xzb.control.base.BaseAct;
import com.lorlenor.xzb.control.base.BaseWebViewAct;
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

/** 
 * 用户登录注册界面
 */
public class RegisterActivity extends BaseAct implements View.OnClickListener,  TextWatcher{
	private TitleBarHelper titleBar;
	private EditText etPhone,etInputCode,etPwd;//手机号码、验证码、密码
	private Button btnGetCode,btnRegister;//获取验证码、注册
	private TextView tvProtocal;//注册协议
	private CheckBox cbProtocol;//注册协议按钮
	/**
	 * Last values read from the three inputs. Both onTextChanged and onClick overwrite them, and
	 * the request methods read whatever they hold at call time.
	 */
	private String strPhone,strSmsCode,strPwd;
	//获取短信验证码倒计时
	private TimeCount timeCount;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		titleBar=new TitleBarHelper(this,-1,R.string.common_register);
		initWidget();
	}

	/**
	 * 初始化控件
	 */
	private void initWidget() {
		etPhone=(EditText) findViewById(R.id.activity_register_phone_et);
		etInputCode=(EditText) findViewById(R.id.activity_register_inputcode_et);
		etPwd=(EditText) findViewById(R.id.activity_register_pwd_et);
		btnGetCode=(Button) findViewById(R.id.activity_register_getcode_btn);
		btnRegister=(Button) findViewById(R.id.activity_register_register_btn);
		cbProtocol=(CheckBox) findViewById(R.id.activity_register_protocal_cb);
		tvProtocal=(TextView) findViewById(R.id.activity_register_protocal_tv);
		// Starts disabled. Only the checkbox listener and onTextChanged below turn it on.
		btnRegister.setEnabled(false);//注册按钮不可点击
		
		findViewById(R.id.activity_register_login_tv).setOnClickListener(this);
		btnGetCode.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		tvProtocal.setOnClickListener(this);
		
		// All three inputs share this activity as their TextWatcher, so an edit to any of them
		// re-evaluates the button state in onTextChanged.
		etInputCode.addTextChangedListener(this);
		etPhone.addTextChangedListener(this);
		etPwd.addTextChangedListener(this);
		
		cbProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// This listener looks only at the box, not at the inputs. The next text edit
				// re-applies the full rule in onTextChanged.
				if(isChecked)
					btnRegister.setEnabled(true);
				else 
					btnRegister.setEnabled(false);
			}
		});
		
		//实例化TimeCount
		timeCount=new TimeCount(btnGetCode);
	}
	
	/**
	 * 获取短信验证码请求
	 */
	private void getSmsCodeRequest(){
		// Sends only the phone number read in onClick. The loading dialog is dismissed on every
		// callback path.
		showLoadingDialog("正在加载");
		JsonRequestParams params=new JsonRequestParams();
		params.putStringTypeParams("cellphone", strPhone);
		//发送数据请求
		new HttpSend<>(			
			UrlConstants.REGISTER_GET_SMSCODE_URL, 
			params, 
			new RequestCallBackListener<RequestResult<JsonObject>>() {

				@Override
				public void onRequestSuccess(RequestResult<JsonObject> result) {
					dismissLoadingDialog();
					// Cancelling before start stops any earlier countdown before a new one begins.
					timeCount.cancel();
					timeCount.start();
					// Clearing this flag is what lets the register branch in onClick proceed, and
					// nothing else in this class clears it.
					timeCount.setIsTime(false);
					// Masks the middle of the number by keeping characters 0-2 and everything from
					// index 7 on. For example, 13812345678 is shown as 138****5678.
					showToastMsg("我们已经向"+strPhone.substring(0, 3)+"****"+strPhone.substring(7)+"发送了短信验证码，请及时查收");
				} 
	                 
		},new RequestErrorCallBackListener() {
				@Override
				public void onRequestFailure(HttpException error, String msg) {
					dismissLoadingDialog();
					 // HTTP-level failures show a fixed network message, while
					 // onRequestFailureByException shows the message it is given.
					 showToastMsg("网络连接失败，请设置网络");
				}

				@Override
				public void onRequestFailureByException(String msg) {
					dismissLoadingDialog();
					showToastMsg(msg);
				} 
		
			},new TypeToken<RequestResult<JsonObject>>(){}.getType());
	}
	
	/**
	 * 注册请求
	 */
	private void executeRequest(){
		showLoadingDialog("正在加载");
		JsonRequestParams params=new JsonRequestParams();
		params.putStringTypeParams("username", strPhone);
		params.putStringTypeParams("smscode",strSmsCode);
		// The password is sent through MD5Security.getMd5_32_UP rather than as typed. The same
		// loginSource value "2" is also sent by the auto-login request in SplashActivity.
		params.putStringTypeParams("password", MD5Security.getMd5_32_UP(strPwd));
		params.putStringTypeParams("loginSource", "2");
		//发送数据请求
		new HttpSend<>(			
			UrlConstants.REGISTER_URL, 
			params, 
			new RequestCallBackListener<RequestResult<JsonObject>>() {

				@Override
				public void onRequestSuccess(RequestResult<JsonObject> result) {
					dismissLoadingDialog();
					showToastMsg("恭喜您注册成功！");
					// Closes the screen on success, returning to whatever activity started it.
					finish();
				} 
	                 
		},new RequestErrorCallBackListener() {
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
	
			},new TypeToken<RequestResult<JsonObject>>(){}.getType());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 获取验证码
		case R.id.activity_register_getcode_btn:
			// The number is re-read here because both the SMS request and its success toast use
			// strPhone.
			strPhone=etPhone.getText().toString().trim();
			if(checkPhone(strPhone))//验证手机号码
				getSmsCodeRequest();
			break;
			// 注册协议
		case R.id.activity_register_protocal_tv:
		{
			Intent webIntent=new Intent(RegisterActivity.this, BaseWebViewAct.class);
			webIntent.putExtra("url", UrlConstants.HTML_REGISTER_PROTOCAL);
			webIntent.putExtra("title", "注册协议");
			startActivity(webIntent);
		}
			break;
			// 注册
		case R.id.activity_register_register_btn:
			strPhone=etPhone.getText().toString().trim();
			strSmsCode=etInputCode.getText().toString().trim();
			strPwd=etPwd.getText().toString().trim();
			// Registration is refused while getIsTime() returns true, and only a successful SMS
			// request in this class sets it to false.
			if(timeCount.getIsTime()){
				showToastMsg("您还未获取短信验证码！");
			}else{
				// The checks short-circuit in the order phone, code, password, so only the first
				// failing check shows its toast.
				if(checkPhone(strPhone) && checkMsg(strSmsCode) && checkPWD(strPwd))
					executeRequest();
			}
			break;
			// 已有账号
		case R.id.activity_register_login_tv:
		{
			Intent loginIntent=new Intent(RegisterActivity.this, LoginActivity.class);
			startActivity(loginIntent);
			// Finishing after starting LoginActivity means back does not return to this screen.
			finish();
		}
			break;
			
		}
	}
	
	/**
	 * 验证手机号码合法性
	 * @param inputStr
	 */
	protected boolean checkPhone(String inputStr){
		// Returns true only when the input is non-empty and VerifyTool.isMobileNO accepts it. An
		// empty input gets its own message before the format check runs.
		boolean isTrue=false;
		if (TextUtils.isEmpty(inputStr))
			showToastMsg("手机号码不能为空");
		else if ((VerifyTool.isMobileNO(inputStr)) == false)
			showToastMsg("您输入的手机号码格式不正确");
		else
			isTrue=true;
		
		return isTrue;
	}
	
	/**
	 * 验证短信验证码是否合法
	 * @param inputStr
	 */
	protected boolean checkMsg(String inputStr){
		boolean isTrue=false;
		if(TextUtils.isEmpty(inputStr))
			showToastMsg(R.string.common_empty_verify_code);
		else if((VerifyTool.isSmsCode(inputStr))==false)
			showToastMsg("验证码输入错误");
		else
			isTrue=true;
		return isTrue;
	}
	
	/**
	 * 验证密码是否合法
	 * @param inputStr
	 */
	protected boolean checkPWD(String inputStr){
		boolean isTrue = false;
		if (TextUtils.isEmpty(inputStr))
			showToastMsg("密码不能为空");
		else if (!(VerifyTool.isCheckLength(inputStr, 8, 16)))
			showToastMsg("密码由8-16位字符构成");
		else if (!(VerifyTool.verifyPwdFormat(inputStr)))
			showToastMsg("密码必须是字母和数字的组合");
		else
			isTrue = true;
		return isTrue;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads all three inputs on every change to any one of them, so the button reflects the
		// whole form rather than just the edited field.
		strPhone=etPhone.getText().toString().trim();
		strSmsCode=etInputCode.getText().toString().trim();
		strPwd=etPwd.getText().toString().trim();
		// The button is enabled only when all three trimmed inputs are non-empty and the protocol
		// box is checked. Whitespace-only input counts as empty after the trim.
		if(TextUtils.isEmpty(strPhone)||TextUtils.isEmpty(strSmsCode)||TextUtils.isEmpty(strPwd)||!cbProtocol.isChecked())
			btnRegister.setEnabled(false);
		else
			btnRegister.setEnabled(true);
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
}
