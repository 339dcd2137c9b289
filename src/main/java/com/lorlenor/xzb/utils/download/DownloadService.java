/*
 * Gives every caller the same DownloadManager, starting this service first if it is not already
 * running so the process keeps a running service while downloads go on. The manager sits in a
 * static field, built lazily from the application context on the first request. When the system
 * destroys the service, it stops every download through that manager and leaves the instance in
 * place for later calls.
 */
package com.lorlenor.xzb.utils.download;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.lidroid.xutils.exception.DbException;

/**
 * Keeps the process, and with it the one DownloadManager, alive while downloads run behind the screens.
 * Declared with the action "download.service.action" (GlobalApp stops it that way).
 */
public class DownloadService extends Service {

	/**
	 * Null until the first getDownloadManager call; after that it is kept for the life of the
	 * process, even across onDestroy.
	 */
	private static DownloadManager DOWNLOAD_MANAGER;

	public static DownloadManager getDownloadManager(Context appContext) {
		// The running check is a scan of the system's service list; the service is started by
		// action plus package, not by class.
		if (!isServiceRunning(appContext)) {
			Intent downloadSvr = new Intent("download.service.action");
			downloadSvr.setPackage(Config.packageName);
			appContext.startService(downloadSvr);
		}
		if (DOWNLOAD_MANAGER == null) {
			// The application context keeps the static manager from holding on to whichever
			// Activity asked first.
			DOWNLOAD_MANAGER = new DownloadManager(appContext.getApplicationContext());
		}
		return DOWNLOAD_MANAGER;
	}

	public static boolean isServiceRunning(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service; a match is by class name only.
		for (ActivityManager.RunningServiceInfo info : activityManager.getRunningServices(Integer.MAX_VALUE)) {
			if (DownloadService.class.getName().equals(info.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		if (DOWNLOAD_MANAGER != null) {
			try {
				// A DbException is only logged, so super.onDestroy below still runs.
				DOWNLOAD_MANAGER.stopAllDownload();
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		super.onDestroy();
	}
}
