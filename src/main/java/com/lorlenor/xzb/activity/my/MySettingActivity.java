/*
 * Drives the settings screen. onCreate first measures the disk cache directory, then initView
 * binds rows and labels, and initData wires one shared click listener plus two checkbox listeners.
 * The non-WiFi and push-message toggles are stored under SPUtils keys and copied into static
 * Configuration flags, and onResume reads them back. The storage choice is stored under
 * "checkedDevice" and shown in the card label. Logout posts to the server and clears local login
 * state whatever the response.
 */
package com.lorlenor.xzb.activity.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.reflect.TypeToken;
import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.home.bean.HomeBean;
import com.lorlenor.xzb.config.Configuration;
import com.lorlenor.xzb.config.Constant;
import com.lorlenor.xzb.config.UrlConstants;
import com.lorlenor.xzb.control.GlobalApp;
import com.lorlenor.xzb.control.IKJActivity;
import com.lorlenor.xzb.control.KJActivityManager;
import com.lorlenor.xzb.control.SPConstants;
import com.lorlenor.xzb.control.base.BaseAct;
import com.lorlenor.xzb.control.base.BaseWebViewAct;
import com.lorlenor.xzb.help.views.TitleBarHelper;
import com.lorlenor.xzb.support.VersionManager;
import com.lorlenor.xzb.support.http.HttpSend;
import com.lorlenor.xzb.support.http.JsonRequestParams;
import com.lorlenor.xzb.support.http.RequestCallBackListener;
import com.lorlenor.xzb.support.http.RequestErrorCallBackListener;
import com.lorlenor.xzb.support.http.RequestResult;
import com.lorlenor.xzb.utils.BooleanUtils;
import com.lorlenor.xzb.utils.DataCleanManager;
import com.lorlenor.xzb.utils.DialogClass;
import com.lorlenor.xzb.utils.SDCardScanner;
import com.lorlenor.xzb.utils.SPUtils;
import com.lorlenor.xzb.utils.download.tools.Utils;
import com.lidroid.xutils.exception.HttpException;

import java.io.File;
import java.util.List;

/**
 * 设置页面
 */
public class MySettingActivity extends BaseAct implements IKJActivity {

	private RelativeLayout mDataManager;// 个人资料
	private CheckBox mCheckBoxWIFI;// wifi按钮
	private RelativeLayout mCleanCache;// 清除缓存
	private TextView mDard;// 内置卡/外置SD卡
	private TextView mCacheSize;// 缓存大小
	private RelativeLayout mStorage;// 存储介质
	private RelativeLayout mHelpCenter;// 帮助中心
	private RelativeLayout mQuestion;// 问题反馈
	private CheckBox mReceiveMsg;// 消息通知接收
	private RelativeLayout mRLUpdateVersion;// 版本更新
	private TextView mUpdateVersion;// 版本号
	private Button mExitLogin;// 退出登录
	private MyOnClickListener mClickListener;// 点击事件
	private TitleBarHelper titleBarHelper;// 标题栏
	private String size;
	/**
	 * Cache directory measured in onCreate and later deleted from the cache dialog; it stays null
	 * if getDiskCacheDir threw.
	 */
	private File cachePath;
	private long fileSize;
	
	 /**
	  * Resolved in the field initializer, before onCreate runs. An empty list makes internal phone
	  * storage the only choice, both in the labels and in the storage dialog.
	  */
	 private List<String> extSdCardPaths = SDCardScanner.getExtSDCardPaths();// 外置SD卡路径
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KJActivityManager.create().addActivity(this);
		//取消标题栏，顶格显示
	 	requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_setting);
		
		// Fallback value: any exception while locating or sizing the cache directory resets it to
		// "0B", so the cache label still shows a size.
		size = "0B";
		try {
			cachePath = SDCardScanner.getDiskCacheDir();

			fileSize = Utils.getFileSize(cachePath);
			size = BooleanUtils.getFormatSize(fileSize);
		} catch (Exception e) {
			size = "0B";
		} 
		
		//初始化view
		initView();
		//初始化data
		initData();
		
	}
	
	/**
	 * 初始化
	 */
	private void initView() {
		// These lookups need the layout inflated by setContentView, which is why onCreate calls
		// initView only after it.
		mDataManager = (RelativeLayout) findViewById(R.id.iv_data_manager);
		mCheckBoxWIFI = (CheckBox) findViewById(R.id.checkBox_WIFI);
		mCleanCache = (RelativeLayout) findViewById(R.id.rl_clean_cache);
		mDard = (TextView) findViewById(R.id.card);
		mCacheSize = (TextView) findViewById(R.id.cache_size);
		mReceiveMsg = (CheckBox) findViewById(R.id.checkBox_receiveMsg);
		mStorage = (RelativeLayout) findViewById(R.id.tv_storage);
		mHelpCenter = (RelativeLayout) findViewById(R.id.iv_helpCenter);
		mQuestion = (RelativeLayout) findViewById(R.id.iv_question);
		mUpdateVersion = (TextView)findViewById(R.id.update_version);
		mRLUpdateVersion = (RelativeLayout) findViewById(R.id.rl_update_version);
		mExitLogin = (Button) findViewById(R.id.bt_exit_login);
		
		// Sets only the starting label; onResume may overwrite it from the stored "checkedDevice"
		// value.
		if(extSdCardPaths.size() > 0){
			mDard.setText(R.string.uapdate_cache_sdcard);
		}else{
			mDard.setText(R.string.uapdate_cache_phone);
		}
		
		//判断是否登录
		if(GlobalApp.getInstance().getLoginInfo() == null){
			// Logout stays disabled while no login info exists. Login is checked again when the
			// row is clicked and when the dialog is confirmed.
			mExitLogin.setEnabled(false);
		}else{
			mExitLogin.setEnabled(true);
		}
		
		//设置版本号和缓存大小
		try {
			// Both setters share one try, so if getVersionName throws, the cache size text is
			// skipped as well.
			mUpdateVersion.setText(getVersionName());//当前版本号
			mCacheSize.setText(size);//当前缓存数据
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {

		GlobalApp globalApp = new GlobalApp();
		globalApp.clearLogin();
		
		// 设置标题栏
		titleBarHelper = new TitleBarHelper(this, R.string.my_setting_title);
		titleBarHelper.setLeftIv(R.drawable.titlebar_back_arr_img);
		titleBarHelper.setOnTitleClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// A single listener instance serves all seven rows and dispatches on the clicked view's
		// id.
		mClickListener = new MyOnClickListener();
		mDataManager.setOnClickListener(mClickListener);//个人资料
		mCleanCache.setOnClickListener(mClickListener);//清除缓存
		mStorage.setOnClickListener(mClickListener);//存储介质
		mHelpCenter.setOnClickListener(mClickListener);//帮助中心
		mQuestion.setOnClickListener(mClickListener);//问题反馈
		mRLUpdateVersion.setOnClickListener(mClickListener);//版本更新
		mExitLogin.setOnClickListener(mClickListener);//退出登录
		
		// 非WiFi开关
		mCheckBoxWIFI.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Each toggle writes the value twice. Preferences keep it across restarts, and the
				// static Configuration field is what onResume reloads from preferences. The key
				// string must match the one read in onResume.
				if(isChecked){
					SPUtils.putBoolean(GlobalApp.getContext(), "IS_NOTWIFI_OK", true);
					Configuration.IS_NOTWIFI_OK=true;
				}else{
					SPUtils.putBoolean(GlobalApp.getContext(), "IS_NOTWIFI_OK", false);
					Configuration.IS_NOTWIFI_OK=false;
				}
			}
		});
		//设置是否接受消息推送
		mReceiveMsg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Besides storing the flag, this turns JPush delivery back on or stops it, so the
				// checkbox and the push service stay in step.
				if(isChecked){
					SPUtils.putBoolean(GlobalApp.getContext(), "IS_MESSAGE", true);
					Configuration.IS_MESSAGE=true;
					JPushInterface.resumePush(GlobalApp.getContext());
				}else{
					SPUtils.putBoolean(GlobalApp.getContext(), "IS_MESSAGE", false);
					Configuration.IS_MESSAGE=false;
					JPushInterface.stopPush(GlobalApp.getContext());
				}
			}
		});
	}
	
	/**
	 *  跳转activity
	 */
	private void skipActivity(Class<?> cls){
		Intent intent = new Intent(this,cls);
		startActivity(intent);	
	}

	/**
	 * The IKJActivity callbacks are left empty, because layout and listeners are set up directly
	 * in onCreate.
	 */
	@Override
	public void initialize() {
	}

	@Override
	public void setRootView() {// 布局在onCreate中设置
	}

	@Override
	public void widgetClick(View v) {
	}

	private class MyOnClickListener implements android.view.View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_data_manager://个人资料
				// Profile editing requires login; guests only get a toast.
				if(GlobalApp.getInstance().getLoginInfo() == null){
					showToastMsg("您还未登录，请先登录");
				}else{
					skipActivity(EditProfileActivity.class);
				}
				break;
			case R.id.rl_clean_cache://清除缓存
				cacheDialog();
				break;
			case R.id.tv_storage://存储介质
				updateCacheDialog(MySettingActivity.this);
				break;
			case R.id.iv_helpCenter://帮助中心
				Intent webIntent = new Intent(GlobalApp.getContext(),BaseWebViewAct.class);
				// The help page URL is the server domain constant plus a fixed path. It is passed
				// with a title extra to the shared web view screen.
				webIntent.putExtra("url", Constant.HTML_SERVER_DOMAIN + "app/view/helpCenter.html");
				webIntent.putExtra("title", "帮助中心");
				startActivity(webIntent);
				break;
			case R.id.iv_question://问题反馈
				skipActivity(QuestionActivity.class);
				break;
			case R.id.rl_update_version://版本更新
				VersionManager updateManager = new VersionManager(
						MySettingActivity.this);
				updateManager.checkVersion(false);
				break;
			case R.id.bt_exit_login://退出登录
				exitLoginDialog();
				break;

			default:
				break;
			}
		}	
	}
	/**
	 * 缓存提示对话框
	 */
	private void cacheDialog(){
		final DialogClass dialogClass = new DialogClass(context);
		dialogClass.setDialogTitle(R.string.alert_cache_title);
		dialogClass.setDialogHint(R.string.alert_cache_hint);
		dialogClass.show();
		dialogClass.setDialogOK(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletion runs on a background thread to keep the UI thread free. The toast and
				// the "0B" label are set at once, without waiting for the thread.
				new Thread(){
					public void run() {
						DataCleanManager.RecursionDeleteFile(cachePath);
					};
				}.start();
		       
				showToastMsg("清除完成");
				mCacheSize.setText("0B");
				dialogClass.dismiss();
			}
		});
		dialogClass.setDialogCancel(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogClass.dismiss();
			}
		});
	}
	
	/**
	 * 退出登录
	 */
	private void exitLogin(){
		// Does nothing when no user is logged in; otherwise it sends the current user id to the
		// logout endpoint.
		if(null != GlobalApp.getInstance().getLoginInfo()){
			JsonRequestParams params = new JsonRequestParams();
			String userId = GlobalApp.getInstance().getLoginInfo().getUserId();
			params.putStringTypeParams("userId", userId);
			
			new HttpSend<RequestResult<HomeBean>>(UrlConstants.LOGIN_OUT,
					params, new RequestCallBackListener<RequestResult<HomeBean>>() {
						// The success callback and both failure callbacks run the same steps:
						// clear the stored login state, clear the in-memory login, reset IS_LOGIN,
						// toast and finish. A failed request therefore still logs the user out
						// locally.
						@Override
						public void onRequestSuccess(RequestResult<HomeBean> result) {
							SPConstants.clearLoginState();
							GlobalApp.getInstance().clearLogin();
							Configuration.IS_LOGIN = false;
							showToastMsg("退出登录成功");
							finish();
						}
					}, new RequestErrorCallBackListener() {

						@Override
						public void onRequestFailure(HttpException error, String msg) {
							SPConstants.clearLoginState();
							GlobalApp.getInstance().clearLogin();
							Configuration.IS_LOGIN = false;
							showToastMsg("退出登录成功");
							finish();
						}

						@Override
						public void onRequestFailureByException(String msg) {
							SPConstants.clearLoginState();
							GlobalApp.getInstance().clearLogin();
							Configuration.IS_LOGIN = false;
							showToastMsg("退出登录成功");
							finish();
						}
					}, new TypeToken<RequestResult<HomeBean>>() {
					}.getType());
		}
	}

	private void exitLoginDialog(){
		final DialogClass dialogClass = new DialogClass(context);
		dialogClass.setDialogTitle(R.string.exit_login_title);
		dialogClass.setDialogHint(R.string.exit_login_hint);
		dialogClass.show();
		dialogClass.setDialogOK(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Login is re-checked at confirm time. If the user is already logged out, a toast
				// appears and the dialog stays open.
				if(null == GlobalApp.getInstance().getLoginInfo()){
					showToastMsg("您还未登陆，请先登陆");
				}else{
					exitLogin();
					dialogClass.dismiss();
				}
			}
		});
		dialogClass.setDialogCancel(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogClass.dismiss();
			}
		});
	}
	
	/**
	 * 获取当前客户端版本信息
	 */
	public String getVersionName() throws Exception {
		// Reads versionName from the package manager. A lookup failure propagates as the declared
		// Exception to initView's catch.
		PackageManager packageManager = GlobalApp.getContext().getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(GlobalApp.getContext().getPackageName(),0);
		return packInfo.versionName;
	}	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Defaults differ per key: non-WiFi use is off and push messages are on when nothing is
		// stored yet.
		Boolean IS_NOTWIFI =SPUtils.getBoolean(GlobalApp.getContext(), "IS_NOTWIFI_OK", false);
		if(IS_NOTWIFI){
			// When setChecked changes the state, it fires the listeners from initData. They write
			// the same value back and, for messages, call resumePush or stopPush.
			mCheckBoxWIFI.setChecked(true);
			Configuration.IS_NOTWIFI_OK=true;
		}else{
			mCheckBoxWIFI.setChecked(false);
			Configuration.IS_NOTWIFI_OK=false;
		}
		
		Boolean IS_MESSAGE = SPUtils.getBoolean(GlobalApp.getContext(), "IS_MESSAGE", true);
		if(IS_MESSAGE){
			mReceiveMsg.setChecked(true);
			Configuration.IS_MESSAGE=true;
		}else{
			mReceiveMsg.setChecked(false);
			Configuration.IS_MESSAGE=false;
		}
		
		// With the default "sdcard", the whole block below is skipped, so the label and IS_SDCARD
		// keep their current values. Only a stored "phone" refreshes the logout button, sets the
		// internal storage label and clears IS_SDCARD.
		String checkedDevice = SPUtils.getString(this, "checkedDevice", "sdcard");
		if("phone".equals(checkedDevice)){
		
			//判断是否登录
			if(GlobalApp.getInstance().getLoginInfo() == null){
				mExitLogin.setEnabled(false);
			}else{
				mExitLogin.setEnabled(true);
			}
			
			if(extSdCardPaths.size() > 0){
				if("phone".equals(checkedDevice)){
					mDard.setText("手机内置卡");
					Configuration.IS_SDCARD = false;
				}else{
					mDard.setText("外置SD卡");
					Configuration.IS_SDCARD = true;
				}
			}else{
				if("phone".equals(checkedDevice)){
					mDard.setText("手机内置卡");
					Configuration.IS_SDCARD = false;
				}
			}
		  }
		}
	/**
	 * Views of the storage dialog, looked up again each time updateCacheDialog inflates a new
	 * layout.
	 */
	private View viewLine;
	private Button dialogOK;
	private RadioGroup selected; 
	private RadioButton sdcard; 
	private RadioButton phone;
	/**
	 * Choice index in the storage dialog. With an SD card, 0 means sdcard and 1 means phone;
	 * without one, only 0 is used and it means phone.
	 */
	int selectID;
	private void updateCacheDialog(final Activity act) {
		View layout = View.inflate(act, R.layout.update_dialog, null);
		
		viewLine = layout.findViewById(R.id.view_line);
		dialogOK = (Button) layout.findViewById(R.id.dialog_update_ok);
		selected = (RadioGroup) layout.findViewById(R.id.selected);  
		sdcard = (RadioButton) layout.findViewById(R.id.sdcard);     
		phone = (RadioButton) layout.findViewById(R.id.phone); 
		// With an SD card, the stored choice defaults to "sdcard" and the matching radio button is
		// preselected. Without one, the default is "phone", and the SD option and its divider line
		// are hidden.
		if(extSdCardPaths.size() > 0){
			String device = SPUtils.getString(act, "checkedDevice", "sdcard");
			if(device.equals("sdcard")){
				sdcard.setChecked(true);
				selectID = 0;
			}else if(device.equals("phone")){
				phone.setChecked(true);
				selectID = 1;
			}
		}else{
			String device = SPUtils.getString(act, "checkedDevice", "phone");
			if(device.equals("phone")){
				phone.setChecked(true);
			}
			sdcard.setVisibility(View.GONE);
			viewLine.setVisibility(View.GONE);
		}
		// Uses the same card-dependent mapping as the OK handler below, so the index written here
		// decodes to the button the user checked.
		selected.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {    
			@Override    
			 public void onCheckedChanged(RadioGroup group, int checkedId) {    
				if(extSdCardPaths.size() > 0){
				    switch (checkedId) {    
				    case R.id.sdcard:    
				    	selectID =0;
				      break;
				    case R.id.phone:     
				    	selectID =1;
				      break;    
				   }    
				}else{
				    switch (checkedId) {    
				    case R.id.phone:     
				    	selectID =0;
				      break;    
				   }  
				}
			}    
		});
	
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		final AlertDialog create = builder.setView(layout).create();
		// Touching outside does not close the dialog, so a choice is saved only through the OK
		// button.
		create.setCanceledOnTouchOutside(false);
		create.show();
	
		// 确定
		dialogOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: with an SD card, checking phone sets selectID to 1, so OK stores
				// "phone", shows the internal label and clears IS_SDCARD. Without a card, selectID
				// 0 stores the same "phone" value.
				if(extSdCardPaths.size() > 0){
				    switch (selectID) {    
				    case 0:   
				    	SPUtils.putString(act, "checkedDevice", "sdcard");
						mDard.setText("外置SD卡");
						 Configuration.IS_SDCARD = true;
				      break;
				    case 1:     
				    	SPUtils.putString(act, "checkedDevice", "phone");
						mDard.setText("手机内置卡");
						 Configuration.IS_SDCARD = false;
				      break;  
				   }    
				}else{
				    switch (selectID) {    
				    case 0:   
				    	SPUtils.putString(act, "checkedDevice", "phone");
						mDard.setText("手机内置卡");
						 Configuration.IS_SDCARD = false;
				      break;
				   }  
				}
			
				// The dialog is dismissed only after the choice is saved and the label updated.
				create.dismiss();
			}
		});
		
	}
	
}
