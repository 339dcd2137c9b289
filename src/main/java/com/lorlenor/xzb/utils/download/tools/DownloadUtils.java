/*
 * Static helpers for picking a download path and reading storage, network and memory figures.
 * getTarget checks that external storage is mounted and has at least the file's length free,
 * creates an "xzb" folder there and appends the last URL segment; isFileExist builds on it. The
 * space methods all multiply a StatFs block size by a block count, and getAvaiPhoneSize chooses
 * which of them to add up from Configuration.IS_SDCARD. The only state is the static targetPath,
 * which getTarget rewrites on every call.
 */
package com.lorlenor.xzb.utils.download.tools;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import com.lorlenor.xzb.config.Configuration;
import com.lorlenor.xzb.utils.HardWareUtils;
import com.lorlenor.xzb.utils.download.bean.DownloadBean;
import com.lorlenor.xzb.views.ToastCustom;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

@SuppressLint("SdCardPath")
public class DownloadUtils {
	
	/**
	 * Holds the last result of getTarget and is shared by every caller of this class.
	 */
	private static String targetPath;

	/**
	 * The file path for the bean's download, or null when storage is not mounted or space is short.
	 */
	public static String getTarget(DownloadBean downloadBean,Context context){
		// Reset first so that a failed call returns null instead of the path from an earlier call.
		targetPath = null;
		//创建目标文件
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 判断sd卡是否存在
			String innerSdPath = HardWareUtils.getStorageDirectory().getPath();


			if (innerSdPath != null) {
				// Free bytes must be at least the declared file length. For example, 100 MB free
				// and a 150 MB file shows the low-space toast and returns null.
				if (DownloadUtils.getAvailSize(innerSdPath) >= downloadBean.getFileLength()) {
					 File file = new File(innerSdPath + "/xzb");
						if(!file.exists()){
							// mkdir creates only the last level, so the storage root returned
							// above must already exist.
							file.mkdir();
						}
						String path = file.getPath();
						targetPath = path + downloadBean.getMovieUrl().substring(downloadBean.getMovieUrl().lastIndexOf("/"), downloadBean.getMovieUrl().length());

				} else {
					ToastCustom.ShowToastString(context, "存储空间不足");
				}
			}

		}
		return targetPath;
	}
	
	
	/**
	 * 返回剩余空间大小(单位B)
	 * */
	public static long getAvailSize(String path) {
		// The result is in bytes. For example, 4096-byte blocks times 1000 available blocks gives
		// 4,096,000.
		StatFs statfs = new StatFs(path);
		// 获取block的SIZE
		long blockSize = statfs.getBlockSize();
		// 可使用的Block的数量
		long availableBlocks = statfs.getAvailableBlocks();
		// 剩余空间
		return blockSize * availableBlocks;
	}
	/**
	 * 判断是否Wifi
	 * @param context
	 * @return
	 */
	public static boolean isWifi(Context context) {
		// getAPNType returns 2 for Wi-Fi and 1 for mobile. Every other value, including -1 for no
		// network, counts as not Wi-Fi.
		int mode = getAPNType(context);
		// 移动网络
		if (1 == mode) {
			return false;
		} else if (2 == mode) {
			// WIFI
			return true;
		}
		return false;
	}
	/**
	 * 判断网络状态
	 * 
	 * @param context
	 * @return 网络状态
	 */
	public static int getAPNType(Context context) {
		// 结果返回值
		int type = -1;
		// 获取手机所有连接管理对象(包括对wi-fi,net等连接的管理)
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 获取网络连接管理的对象,如果为null则没有连接网络
		NetworkInfo networkinfo = connManager.getActiveNetworkInfo();
		// No active network gives -1. A connected type that is neither Wi-Fi nor mobile also falls
		// through to -1 at the end.
		if (networkinfo == null) {
			return -1;
		}
		// 判断为内网还是wi-fi
		if (networkinfo.getType() == ConnectivityManager.TYPE_WIFI) {
			// 判断为wi-fi
			type = 2;
		} else if (networkinfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			type = 1;
		}
		return type;
	}
	
	
	
	/**
	 * 获取外置SD卡路径
	 * 
	 * @return 最后一条匹配的挂载路径或空
	 */
	@SuppressLint("SdCardPath")
	public static String getExtSDCardPath() {
		String path = null;
		// The trailing slash is stripped so the default path can be compared exactly with a mount
		// point column.
		String sd_default = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		if (sd_default.endsWith("/")) {
			sd_default = sd_default.substring(0, sd_default.length() - 1);
		}

		try {
			Runtime runtime = Runtime.getRuntime();
			// Parses the output of the shell "mount" command one line at a time.
			Process proc = runtime.exec("mount");
			InputStream is = proc.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);
			String line;
			BufferedReader br = new BufferedReader(isr);
			while ((line = br.readLine()) != null) {
				// Lines mentioning secure or asec mounts are skipped before the filesystem checks.
				if (line.contains("secure"))
					continue;
				if (line.contains("asec"))
					continue;

				if (line.contains("fat") && line.contains("/mnt/")) {
					// Columns are split on single spaces, and index 1 is taken as the mount point.
					// In "/dev/block/x /mnt/sdcard2 vfat rw", "vfat" contains "fat", so the result
					// is "/mnt/sdcard2".
					String columns[] = line.split(" ");
					if (columns != null && columns.length > 1) {
						// The primary storage is excluded, so only a second card can match. Later
						// matches overwrite earlier ones, so the last one wins.
						if (sd_default.trim().equals(columns[1].trim())) {
							continue;
						}
						path = columns[1];
					}
				} else if (line.contains("fuse") && line.contains("/mnt/")) {
					String columns[] = line.split(" ");
					if (columns != null && columns.length > 1) {
						if (sd_default.trim().equals(columns[1].trim())) {
							continue;
						}
						path = columns[1];
					}
				}
			}
		} catch (Exception e) {
			// On any exception the method returns whatever was matched before the failure, which
			// may be null.
			e.printStackTrace();
		}
		return path;
	}
	
	
	/**
	 * 获得文件名 
	 * */
	public static String getFileName(DownloadBean downloadBean){
		// Returns the same slash-prefixed suffix that getTarget appends, and has the same need for
		// a slash in the URL.
		return downloadBean.getMovieUrl().substring(downloadBean.getMovieUrl().lastIndexOf("/"), downloadBean.getMovieUrl().length());
	}
	
	/**
	 * 作用:  判断该文件是否存在 比如防止重复下载
	 * @param downloadBean
	 * @return boolean
	 */
	public static boolean isFileExist(DownloadBean downloadBean,Context context){
		// Goes through getTarget, so low space shows a toast and counts as not existing.
		String path = getTarget(downloadBean, context);
		return path != null && new File(path).exists();
	}
	
	/**
	 * 得到外置卡可用空间大小
	 * @return cotentLong
	 */
	public static long getOuterAvaiSize() {
		// Each call runs the mount scan again. When no second card is found the result is 0.
		String outerPath = getExtSDCardPath();
		long cotentLong = 0;
		if (outerPath != null) {
			StatFs outerPathStatFs = new StatFs(outerPath);

			// 获取block的SIZE
			long blockSize = outerPathStatFs.getBlockSize();
			// 可使用的Block的数量
			long blocks = outerPathStatFs.getAvailableBlocks();
			cotentLong = blockSize * blocks;
		}
		return cotentLong;
	}
	
	/**
	 * 得到外置卡总空间大小
	 * @return cotentLong
	 */
	public static long getOuterTotalSize() {
		// Same as getOuterAvaiSize but uses the total block count, so the result is capacity
		// rather than free space.
		String outerPath = getExtSDCardPath();
		long cotentLong = 0;
		if (outerPath != null) {
			StatFs outerPathStatFs = new StatFs(outerPath);

			// 获取block的SIZE
			long blockSize = outerPathStatFs.getBlockSize();
			//获取 Block 容量
			long blocks = outerPathStatFs.getBlockCount();
			cotentLong = blockSize * blocks;
		}
		return cotentLong;
	}

	/**
	 * 得到内置卡可用空间大小
	 * @return cotentLong
	 */
	public static long getInnerAvaiSize(){
		// Measures the primary external storage directory and returns 0 when it is not mounted.
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		long cotentLong = 0;
		if (sdCardExist) {
			String innerSdPath = Environment.getExternalStorageDirectory().getPath();
			StatFs statFs = new StatFs(innerSdPath);
			// 获取block的SIZE
			long blockSize = statFs.getBlockSize();
			// 可使用的Block的数量
			long blocks = statFs.getAvailableBlocks();
			cotentLong = blockSize * blocks;
		} 
		return cotentLong;
	}
	
	/**
	 * 得到内置卡总空间大小
	 * @return cotentLong
	 */
	public static long getInnerTotalSize(){
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		long cotentLong = 0;
		if (sdCardExist) {
			String innerSdPath = Environment.getExternalStorageDirectory().getPath();
			StatFs statFs = new StatFs(innerSdPath);
			// 获取block的SIZE
			long blockSize = statFs.getBlockSize();
			//获取 Block 容量
			long blocks = statFs.getBlockCount();
			cotentLong = blockSize * blocks;
		} 
		return cotentLong;
	}
	
	
	/**
	 * 系统存储--可用大小
	 * @return
	 */
	public static long getRomAvailableSize() {
		// Measures the data partition, which is internal storage, independent of any card.
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return blockSize * availableBlocks;
	}
	
	/**
	 * 系统存储--总大小
	 * @return
	 */
	public static long getRomTotalSize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return blockSize * totalBlocks;
	}
       
	
	
	
	
	/**
	 * 遍历系统环境变量
	 * 
	 * @return
	 */
	public static String getOuterPath() {
		// Returns the last value reached while iterating the environment map, so the result
		// depends on the map's order. It is null when the environment is empty.
		Map<String, String> map = System.getenv();
		Set<String> keyset = map.keySet();
		Iterator<String> key = keyset.iterator();
		while (key.hasNext()) {
			key.next();
		}
		Collection<String> col = map.values();
		Iterator<String> val = col.iterator();
		String path = null;
		while (val.hasNext()) {
			path = val.next();
		}
		return path;
	}
	
	public static BigDecimal getAvaiPhoneSize(Context context) {
		// With a card configured, outer and inner free space are added only when the outer card
		// reports more than 0; for example 2 GB plus 5 GB gives 7 GB. Without a card, only the
		// data partition is counted.
		if (Configuration.IS_SDCARD) {
			if (getOuterAvaiSize() > 0) {
				return new BigDecimal(getOuterAvaiSize()).add(new BigDecimal(getInnerAvaiSize()));
			}else {
				return new BigDecimal(getInnerAvaiSize());
			}
		}else if (!Configuration.IS_SDCARD) {
			return new BigDecimal(getRomAvailableSize());
		}
		return null;
	}
	
	public static BigDecimal getTotalPhoneSize(Context context) {
		// Always the data partition total, whatever IS_SDCARD says.
		return new BigDecimal(getRomTotalSize());
	}
	
	
	
	@SuppressLint("UseValueOf")
	public static long getUsedPhoneSize(Context context) {
		// Total minus available on the data partition; for example 16 GB minus 6 GB gives 10 GB
		// used.
		return getRomTotalSize()-getRomAvailableSize();
	}
	
	
	
	/** 
	 * 获取当前可用内存，返回格式化后的大小。
	 */ 
	public static String getFreeMemory(Context context) { 
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE); 
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo(); 
		manager.getMemoryInfo(memoryInfo); 
		// formatFileSize turns the available-RAM byte count into a readable string with units.
		return Formatter.formatFileSize(context, memoryInfo.availMem); 
	} 
	
	/** 
	* 获取系统总内存(meminfo 中的 MemTotal 项)
	*/ 
	public static String getTotalMemory() throws FileNotFoundException, IOException { 
		String memInfoPath = "/proc/meminfo";// 系统内存信息文件 
		Properties props = new Properties();
		// Properties treats ':' as a key separator, so a line "MemTotal:  2048000 kB" gives key
		// "MemTotal" and value "2048000 kB". The returned string therefore still carries the unit.
		props.load(new FileInputStream(memInfoPath));
		return props.getProperty("MemTotal");
	}

	
	
}
