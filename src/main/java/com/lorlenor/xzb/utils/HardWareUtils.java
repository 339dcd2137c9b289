/*
 * Static helpers for switching the camera torch, making date stamps, picking storage folders and
 * making video thumbnails. getStorageDirectory looks for a removable card by reading the mount
 * table when Configuration.IS_SDCARD is set, and falls back to primary external storage otherwise.
 * getSDPath and getSDPathAllResource build a recordtest folder tree under that root, or under the
 * app's private files folder when external storage isn't mounted. getSDPath also stores in the
 * LONG_TIME preferences the moment each dated folder was first created.
 */
package com.lorlenor.xzb.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.widget.Toast;

import com.lorlenor.xzb.config.Configuration;
import com.lorlenor.xzb.control.GlobalApp;
import com.lorlenor.xzb.utils.download.tools.DownloadUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

@SuppressLint("NewApi")
public class HardWareUtils {
	private static final String TAG = "HardWareUtils";

	/**
	 * 开启闪光灯
	 * 
	 * @param mCamera
	 */
	public static void turnLightOn(Camera mCamera) {

		if (mCamera == null) {
			return;
		}
		// getParameters can throw, for example on a camera that has been released, so the failure
		// is caught and the method returns without changing anything.
		Parameters parameters = null;
		try {
			parameters = mCamera.getParameters();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (parameters == null) {
			return;
		}
		List<String> flashModes = parameters.getSupportedFlashModes();
		// Check if camera flash exists
		if (flashModes == null) {
			return;
		}
		String flashMode = parameters.getFlashMode();
		// setParameters is called only when the mode is not already torch and the device lists
		// torch, so a repeated call does nothing.
		if (!Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
			// Turn on the flash
			if (flashModes.contains(Parameters.FLASH_MODE_TORCH)) {
				parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
				mCamera.setParameters(parameters);
			}
		}
	}

	/**
	 * 关闭闪光灯
	 * 
	 * @param mCamera
	 */
	public static void turnLightOff(Camera mCamera) {
		if (mCamera == null) {
			return;
		}
		Parameters parameters = null;
		try {
			parameters = mCamera.getParameters();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (parameters == null) {
			return;
		}
		List<String> flashModes = parameters.getSupportedFlashModes();
		String flashMode = parameters.getFlashMode();
		// Check if camera flash exists
		if (null == flashModes) {
			return;
		}
		// This mirrors turnLightOn: it writes the parameters only when the mode is not off yet and
		// off is a supported mode.
		if (!Parameters.FLASH_MODE_OFF.equals(flashMode)) {
			// Turn off the flash
			if (flashModes.contains(Parameters.FLASH_MODE_OFF)) {
				parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
				mCamera.setParameters(parameters);
			}
		}
	}

	@SuppressLint("SimpleDateFormat")
	public static String getDate() {

		Calendar ca = Calendar.getInstance();
		// The yyyy-MM-dd text is both the name of each day's recording folder and the preference
		// key under which that day's creation time is kept.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(ca.getTimeInMillis());
	}

	/**
	 * Preferences file whose keys are getDate() strings and whose values are epoch milliseconds
	 * from getLongTime().
	 */
	public static final String NAME = "LONG_TIME";
	public static final int MODE = Context.MODE_PRIVATE;

	@SuppressLint("SimpleDateFormat")
	private static long getLongTime() {
		Calendar ca = Calendar.getInstance();
		return ca.getTimeInMillis();
	}

	/**
	 * 获取外置sd卡路径
	 * 
	 * 
	 * @return 1、有外置SD卡返回该路径  2、没有外置SD卡返回null
	 */
	@SuppressLint("SdCardPath")
	public static String getExtSDCardPath() {

		String sdcard_path = null;
		String sd_default = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		// The trailing slash is removed so the primary path can match a mount point column
		// exactly.
		if (sd_default.endsWith("/")) {
			sd_default = sd_default.substring(0, sd_default.length() - 1);
		}
		// 得到路径
		try {
			Runtime runtime = Runtime.getRuntime();
			Process proc = runtime.exec("mount");
			InputStream is = proc.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);
			String line;
			BufferedReader br = new BufferedReader(isr);
			// Each later match overwrites sdcard_path, so the last fat or fuse mount under /mnt/
			// that is not primary storage wins. If none matches, the result is null.
			while ((line = br.readLine()) != null) {
				if (line.contains("secure"))
					continue;
				if (line.contains("asec"))
					continue;

				if (line.contains("fat") && line.contains("/mnt/")) {
					// In a line such as "/dev/block/vold/179:1 /mnt/sdcard2 vfat rw", column 1 is
					// the mount point "/mnt/sdcard2".
					String columns[] = line.split(" ");
					if (columns != null && columns.length > 1) {
						// This skips the primary storage, so only a second volume is reported.
						if (sd_default.trim().equals(columns[1].trim())) {
							continue;
						}
						sdcard_path = columns[1];
					}
				} else if (line.contains("fuse") && line.contains("/mnt/")) {
					String columns[] = line.split(" ");
					if (columns != null && columns.length > 1) {
						if (sd_default.trim().equals(columns[1].trim())) {
							continue;
						}
						sdcard_path = columns[1];
					}
				}
			}
		} catch (Exception e) {

			// A failure to run or read mount leaves whatever path was found so far, possibly null.
			e.printStackTrace();
		}
		return sdcard_path;
	}

	/**
	 * 录像和下载的根目录:设置里选了外置SD卡且有卡时用卡,否则用外部存储
	 */
	public static File getStorageDirectory() {
		// When the setting is off or no card is found, the primary external storage is used.
		String card = Configuration.IS_SDCARD ? getExtSDCardPath() : null;
		return card != null ? new File(card) : Environment.getExternalStorageDirectory();
	}

	/**
	 * 获取本地文件的存(内置储或SD卡)
	 * 
	 * @return 路径名
	 */
	@SuppressWarnings("unused")
	public static File getSDPath(Context context) {

		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		// Both free sizes are divided by 1024 before the threshold checks below.
		long SDinnerAvaiSize = DownloadUtils.getInnerAvaiSize() / 1024;
		long innerAvaiSize = DownloadUtils.getRomAvailableSize() / 1024;

		File sdDir = null;
		// 当有SD卡
		if (sdCardExist && (SDinnerAvaiSize >= 10)) {
			sdDir = getStorageDirectory(); // 获取根目录
			if (sdDir != null) {
				String date = getDate();
				File file;
				long longTime;
				file = new File(sdDir + "/recordtest" + "/" + date);
				// The time is saved only when the folder is newly made, so a day's entry keeps its
				// first creation time.
				if (!file.exists()) {
					file.mkdirs();
					longTime = getLongTime();
					SharedPreferences sp = context.getSharedPreferences(NAME,
							MODE);
					SharedPreferences.Editor edit = sp.edit();
					edit.putLong(date, longTime);
					edit.commit();

				}
				return file;
			}
			// 当没有SD卡时
		} else {
			String innerStorge = context.getFilesDir()
					.getAbsolutePath();
			if (innerStorge != null && (innerAvaiSize > 10)) {
				String date = getDate();
				File file;
				long longTime;
				file = new File(innerStorge + "/recordtest" + "/" + date);
				if (!file.exists()) {
					file.mkdirs();
					longTime = getLongTime();
					SharedPreferences sp = context.getSharedPreferences(NAME,
							MODE);
					SharedPreferences.Editor edit = sp.edit();
					edit.putLong(date, longTime);
					edit.commit();
				}
				return file;
			}
			// Reached only when private storage also lacks space; the caller then gets null. Toast
			// needs a thread with a Looper.
			Toast.makeText(context, "您的存储空间不足", Toast.LENGTH_SHORT).show();
		}

		return null;
	}

	/**
	 * 获取本地文件的存放(内置储或SD卡)
	 * 
	 * @return 路径名
	 */
	public static File getSDPathAllResource(Context context) {

		// This gives the parent of getSDPath's dated folders and does no free-space check.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		File sdDir = null;
		File file;
		// 当有SD卡
		if (sdCardExist) {
			sdDir = getStorageDirectory(); // 获取根目录
			if (sdDir != null) {
				file = new File(sdDir + "/recordtest");
				if (!file.exists()) {
					file.mkdirs();
				}
				return file;
			}
			// 当没有SD卡时
		} else {
			String innerStorge = context.getFilesDir()
					.getAbsolutePath();
			if (innerStorge != null) {
				file = new File(innerStorge + "/recordtest");
				if (!file.exists()) {
					file.mkdirs();
				}
				return file;
			}
		}
		return null;
	}

	/**
	 * 获取七牛上传缓存文件路径
	 * 
	 * @return
	 */
	public static File getQiNiuUploadCachePath() {

		// This path ignores the IS_SDCARD setting and always uses primary external storage, with
		// the app-wide context as the fallback.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		;

		File sdDir = null;
		File file;
		// 当有SD卡
		if (sdCardExist) {
			// 获取根目录
			sdDir = Environment.getExternalStorageDirectory();
			if (sdDir != null) {
				file = new File(sdDir + "/FileRecorderCache");
				if (!file.exists()) {
					file.mkdirs();
				}
				return file;
			}
			// 当没有SD卡时
		} else {
			String innerStorge = GlobalApp.getContext().getFilesDir()
					.getAbsolutePath();
			if (innerStorge != null) {
				file = new File(innerStorge + "/FileRecorderCache");
				if (!file.exists()) {
					file.mkdirs();
				}
				return file;
			}
		}

		return null;
	}

	/**
	 * 获取视频的第一帧
	 * 
	 * @param videoPath
	 *            视频路径
	 * @return 视频第一帧
	 */
	public static Bitmap getVedioBitmap(String videoPath, int width,
			int height, int kind, Context context) {

		// If no thumbnail can be made, bitmap is null and extractThumbnail also returns null.
		// OPTIONS_RECYCLE_INPUT recycles the unscaled bitmap, so only the returned one may be
		// used.
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
		DensityUtils.dp2px(context, width);

		bitmap = ThumbnailUtils.extractThumbnail(bitmap,
				DensityUtils.dp2px(context, width),
				DensityUtils.dp2px(context, height),
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

		return bitmap;

	}

}
