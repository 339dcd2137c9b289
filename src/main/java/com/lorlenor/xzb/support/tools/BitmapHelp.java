/*
 * Lazily creates one shared xUtils BitmapUtils and resets its default loading and failure images
 * on every call. The flag picks avatar or video defaults. Because the instance is shared,
 * whichever call ran last decides the defaults used for every later image load.
 */
package com.lorlenor.xzb.support.tools;

import android.content.Context;

import com.lorlenor.xzb.R;
import com.lidroid.xutils.BitmapUtils;

public class BitmapHelp {
	
	private static BitmapUtils bitmapUtils;
	private BitmapHelp(){}

	public static BitmapUtils getBitmapUtils(Context appContext) {
		return getBitmapUtils(appContext, false);
	}

	public static BitmapUtils getBitmapUtils(Context appContext, boolean isDefaultAvatar) {
		// Created only once, so the Context from the first call is kept and later contexts are
		// ignored.
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(appContext);
		}
		if (isDefaultAvatar) {
			setDefaultAvatarImg();
		} else {
			setDefaultVideoImg();
		}
		return bitmapUtils;
	}

	/**
	 * default avatar image and loading hint image
	 */
	public static void setDefaultAvatarImg () {
		// Needs bitmapUtils already created by getBitmapUtils; called before that, it throws
		// NullPointerException.
		bitmapUtils.configDefaultLoadingImage(R.drawable.login_account_head);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.login_account_head);
	}

	/**
	 * default video img
	 */
	public static void setDefaultVideoImg() {
		bitmapUtils.configDefaultLoadingImage(R.drawable.ad_default_bg);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.ad_default_bg);
	}
}
