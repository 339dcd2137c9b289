/*
 * Navigation contract: "show" and "skip" variants each open a target activity from an Intent, a
 * class, or a class plus an extras Bundle.
 */
package com.lorlenor.xzb.control.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Activity跳转接口
 */
public interface ISkipActivity {

	void showActivity(Activity aty, Intent it);

	void skipActivity(Activity aty, Intent it);

	void showActivity(Activity aty, Class<?> cls);

	void showActivity(Activity aty, Class<?> cls, Bundle extras);

	void skipActivity(Activity aty, Class<?> cls);

	void skipActivity(Activity aty, Class<?> cls, Bundle extras);

}
