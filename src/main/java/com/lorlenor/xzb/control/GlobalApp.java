/*
 * Application subclass that holds process-wide state: screen size, shared category and video cache
 * lists, the logged-in user and a device identifier. onCreate initialises JPush, registers a
 * receiver for the exit-system broadcast and opens the "pbProcess" preferences. Only in the main
 * process does it publish the instance, record the screen size and load the identifier. The exit
 * broadcast and onTerminate share one teardown path.
 */
package com.lorlenor.xzb.control;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.lorlenor.xzb.activity.navi.bean.CategoryNetBean;
import com.lorlenor.xzb.activity.record.bean.VedioBean;
import com.lorlenor.xzb.support.bean.LoginInfo;
import com.lorlenor.xzb.utils.DeviceUtil;
import com.lorlenor.xzb.utils.download.Config;
import com.lorlenor.xzb.utils.download.DownloadService;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序类,用于保存程序全局数据
 */
public class GlobalApp extends Application {
	/** 本应用的进程名称 */
	private final String LOCAL_PKG_NAME = "com.lorlenor.xzb";
	private static final String TAG = "JPush";
	
	/**
	 * Set only in onCreate and only in the process named after the package, so getInstance returns
	 * null in any other process of the app.
	 */
	private static GlobalApp instance;
	public static Context mContext;
	
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	
	public static List<CategoryNetBean> CategoryList = new ArrayList<CategoryNetBean>();
	public static List<VedioBean.ResultList> CacheList = new ArrayList<VedioBean.ResultList>();


	public static boolean isUpdate = false;

	/**
	 * 普通用户的Banner轮播条位置
	 */
	public static int CRIBER_INDEX = 0;

	private LoginInfo loginInfo; // 记录登录用户所有信息
	private String uuidStr;

	public static GlobalApp getInstance() {
		return instance;
	}

	
	private SharedPreferences mySharedPreferences;
	private SharedPreferences.Editor editor;

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		
		//监听 退出应用广播
		IntentFilter exit_system_filter = new IntentFilter();
		exit_system_filter.addAction("com.lorlenor.xzb.exit_system");
		registerReceiver(receiverExitSystem, exit_system_filter);

		mySharedPreferences = getSharedPreferences("pbProcess",
				Context.MODE_PRIVATE);
		editor = mySharedPreferences.edit();
		
		// Written on every process start with commit, which blocks until the value is on disk.
		editor.putInt("VideoInt", 2).commit();
		
		// getCurrProcName returns null when no listed process has our pid; equals then yields
		// false and the main-process setup is skipped.
		if(LOCAL_PKG_NAME.equals(getCurrProcName())) {
			instance = this;
			//初始化屏幕的宽和高
			SCREEN_WIDTH = getResources().getDisplayMetrics().widthPixels;
			SCREEN_HEIGHT = getResources().getDisplayMetrics().heightPixels;

			// Only here, after instance is set: getUUID reads preferences through
			// SPConstants.getDefaultSP(), which uses getInstance().
			getUUID();
		}
	}

	public static Context getContext(){
		return mContext;
	}
	
	@Override
	public void onTerminate() {
		// Teardown order: finish tracked activities, tell JPush the process is ending, then stop
		// the download service only if it is running, and finally call the framework's own
		// onTerminate.
		KJActivityManager.create().AppExit(null);
		JPushInterface.onKillProcess(this);
		if(DownloadService.isServiceRunning(getContext())){
			Intent iDownloadSvr = new Intent();
			iDownloadSvr.setAction("download.service.action");
			iDownloadSvr.setPackage(Config.packageName);
			getContext().stopService(iDownloadSvr);
		}
		super.onTerminate();
	}
	
	
	
	
	/**
	 * Receiving the exit-system action runs the same teardown as onTerminate.
	 */
	private BroadcastReceiver receiverExitSystem = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			onTerminate();
		}
	};

	/**
	 * 获取设备标识，用于设备唯一性
	 */
	public String getUUID() {
		// Once uuidStr is set, later calls return it without touching preferences.
		if (uuidStr == null) {
			SharedPreferences sp = SPConstants.getDefaultSP();
			uuidStr = sp.getString(SPConstants.UUID, null);
			// isEmpty treats both a missing key (null) and an empty string as absent; the device
			// id is then saved with commit so the next start reads it back.
			if (TextUtils.isEmpty(uuidStr)) {
				String did = DeviceUtil.getDeviceId(this);
				SharedPreferences.Editor ed = sp.edit();
				ed.putString(SPConstants.UUID, did);
				ed.commit();
				uuidStr = did;
			}
		}
		return uuidStr;
	}


	/**
	 * 获取当前进程的名称
	 */
	private String getCurrProcName() {
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
				.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return null;
	}

	public LoginInfo getLoginInfo() {
		return loginInfo;
	}
	
	
	
	public void setLoginInfo(LoginInfo loginInfo) {
		this.loginInfo = loginInfo;
	}
	
	/**
	 * Drops only the in-memory user; the saved password is removed separately by
	 * SPConstants.clearLoginState.
	 */
	public void clearLogin(){
		loginInfo = null;
	}
	
	
	
}
