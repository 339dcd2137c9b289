/*
 * Handler bound to the main looper; quitSynchronously only drops queued messages and callbacks.
 */
package com.lorlenor.xzb.camera;

import android.os.Handler;
import android.os.Looper;

/**
 * 预览界面的消息处理 (主线程)
 */
public final class CaptureActivityHandler extends Handler {

	public CaptureActivityHandler(String characterSet) {
		super(Looper.getMainLooper());
	}

	/** 退出时丢弃尚未处理的消息 */
	public void quitSynchronously() {
		removeCallbacksAndMessages(null);
	}
}
