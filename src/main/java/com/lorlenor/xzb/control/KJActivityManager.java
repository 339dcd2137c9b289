/*
 * Keeps one static stack of activities so that AppExit can finish every registered one and then
 * empty the stack. Only AppExit ever removes entries, so finished activities stay referenced until
 * it runs.
 */
package com.lorlenor.xzb.control;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * Activity栈管理,用于退出应用时关闭所有登记过的Activity
 */
public class KJActivityManager {
	private static final Stack<Activity> activityStack = new Stack<Activity>();
	private static final KJActivityManager instance = new KJActivityManager();

	private KJActivityManager() {
	}

	public static KJActivityManager create() {
		return instance;
	}

	/** 添加Activity到栈 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/** 结束所有登记的Activity */
	public void AppExit(Context context) {
		for (Activity activity : activityStack) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityStack.clear();
	}
}
