/*
 * Starts a video download from a button after checking network and the stored download status. The
 * constructor stores the context, activity and bean in static fields, and download, downcontrol
 * and the non-Wi-Fi dialog read them, so an instance must be built before those are used.
 * downcontrol reads the status string from DownloadDbTool by URL and routes to downloadVedio, a
 * confirmation dialog or a status toast. downloadVedio gets the target path, queues the job with
 * the DownloadManager, marks the button and records the bean in the database.
 */
package com.lorlenor.xzb.utils.download.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.lorlenor.xzb.R;
import com.lorlenor.xzb.config.Configuration;
import com.lorlenor.xzb.control.GlobalApp;
import com.lorlenor.xzb.utils.SPUtils;
import com.lorlenor.xzb.utils.download.DownloadManager;
import com.lorlenor.xzb.utils.download.DownloadService;
import com.lorlenor.xzb.utils.download.bean.DownloadBean;
import com.lorlenor.xzb.views.CustomDialogShowMsg;
import com.lorlenor.xzb.views.ToastCustom;
import com.lidroid.xutils.exception.DbException;

public class MyDownload extends Activity{

	/**
	 * These fields are static, so the most recently constructed instance sets them for every
	 * caller.
	 */
	private static DownloadBean downloadBean;
	private static Context context;
	private static Activity activity;
	

	/**
	 * Refilled on each downloadVedio call before being passed to addNewDownload.
	 */
	private static String targetString;// 目标文件存储的文件夹路径
	private static String movieUrl;// 资源访问地址
	private static String fileName;// 文件名
	/**
	 * Filled from the bean's download description.
	 */
	private static String fileContent;
	private static long fileLength;// 文件大小

	private static DownloadManager downloadManager;


	public MyDownload(Context context,Activity activity,DownloadBean downloadBean){
		this.context =context;
		this.downloadBean = downloadBean;
		this.activity = activity;
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	/**
	 * 原理:获取必要信息之后 由 downloadManager 调用 addNewDownload方法

	 */
	public static void downloadVedio(DownloadBean downloadBean,Button downloadBtn){
		//调用存储设备的接口
		targetString = DownloadUtils.getTarget(downloadBean,context);
		// A null target means storage is not mounted or space is short. In the short-space case
		// getTarget has already shown a toast.
		if (targetString == null) {
			return;
		}
		movieUrl = downloadBean.getMovieUrl();
		fileName = downloadBean.getFileName();
		fileContent = downloadBean.getDownloadDes();
		fileLength = downloadBean.getFileLength();
		// A null URL and an empty URL both end in the same "resource missing" toast.
		if (movieUrl != null) {
			if (!"".equals(movieUrl)) {
				try {
					downloadManager = DownloadService.getDownloadManager(context);
					downloadManager.addNewDownload(movieUrl, fileName , fileContent, fileLength, targetString, true, false, null);
					Toast.makeText(context, "开始下载 "+downloadBean.getFileName(), Toast.LENGTH_SHORT).show();
					// The button switches to the downloaded icon as soon as the job is queued.
					downloadBtn.setBackgroundResource(R.drawable.down_exist);
					downloadBtn.invalidate();
					// The bean is inserted only when no record exists for its URL, so a
					// re-download of a finished but deleted file does not add a second row.
					if (DownloadDbTool.getDownedByIdOrUrl(context, downloadBean, "url") == null) {
						DownloadDbTool.InsertDownloadBean(context, downloadBean);
					}

				}catch (DbException e) {
					// On a database failure the button goes back to the plain download icon.
					ToastCustom.ShowToastString(context, "请求失败,无法下载,请稍后再试吧");
					downloadBtn.setBackgroundResource(R.drawable.videodetail_btn_download);
				}

			}else {
				ToastCustom.ShowToastString(context, "视频资源不存在,下载失败");
			}
		}else {
			ToastCustom.ShowToastString(context, "视频资源不存在,下载失败");
		}
	}



	/**
	 * 下载操作
	 */
	public void download(Button downloadBtn){
        // -1 covers both no active network and a network that is neither Wi-Fi nor mobile.
        if (DownloadUtils.getAPNType(context) == -1) {
        	ToastCustom.ShowToastString(context, "网络状况不佳或者没连接网络,无法下载");
		} else {
			downcontrol(context, downloadBean, downloadBtn);
		}
	}
	/**
	 * 作用:根据下载状态和网络状况控制下载并提示
	 * @param downloadBean
	 * @return void
	 */
	 public static void downcontrol(final Context context, final DownloadBean downloadBean, final Button downloadBtn){
	        	// Status strings from the database: null means never queued; "3" is finished; "2"
	        	// is downloading; "1" and "4" both give the "already in the list" toast.
	        	if (downloadBean.getMovieUrl() != null) {
	        			String downed = DownloadDbTool.getDownedByIdOrUrl(context, downloadBean, "url");
	        			// A finished record whose file is gone counts as needing a new download.
	        			boolean again = "3".equals(downed) && !DownloadUtils.isFileExist(downloadBean, context);
	        			if (again || downed == null) {
							if (!DownloadUtils.isWifi(context)) {
								if (again || downed == null) {
									if (!DownloadUtils.isWifi(context)) {

									// The saved IS_NOTWIFI_OK preference, defaulting to false,
									// decides whether to ask before downloading on a non-Wi-Fi
									// network.
									final Boolean IS_NOTWIFI = SPUtils.getBoolean(GlobalApp.getContext(), "IS_NOTWIFI_OK", false);
				                        	Log.i("ZY", Configuration.IS_NOTWIFI_OK+"NOTWIFI");
				                            if (!IS_NOTWIFI) {
												// Confirming starts the download; cancelling only
												// closes the dialog.
												CustomDialogShowMsg.showTitleMsg(context, activity, "提示", "您现在所用网络不是WiFi",
														"取消下载", "确定下载", new CustomDialogShowMsg.CallBackDialog() {

													@Override
													public void onConfirm(Dialog dialog) {
														dialog.dismiss();
														downloadVedio(downloadBean,downloadBtn);
													}

													@Override
													public void onCancle(Dialog dialog) {
														dialog.dismiss();

													}


									         		});
												}else {
													downloadVedio(downloadBean,downloadBtn);
										}
				                	}
								}
							}
							// On Wi-Fi the download starts with no prompt.
							if (DownloadUtils.isWifi(context)) {
								downloadVedio(downloadBean,downloadBtn);
							}
						}
	        			// The status checks below query the database again after any start attempt
	        			// above, so they see the record as it is at that moment.
	        			if ("3".equals(DownloadDbTool.getDownedByIdOrUrl(context, downloadBean, "url")) && DownloadUtils.isFileExist(downloadBean, context)) {
							ToastCustom.ShowToastString(context, "该视频已下载完");
			        	}
			        	if ("1".equals(DownloadDbTool.getDownedByIdOrUrl(context, downloadBean, "url"))) {
							ToastCustom.ShowToastString(context, "该视频已在下载列表中");
			        	}
	        			if ("2".equals(DownloadDbTool.getDownedByIdOrUrl(context, downloadBean, "url"))) {
							ToastCustom.ShowToastString(context, "该视频正在下载中");
			        	}
	        			if ("4".equals(DownloadDbTool.getDownedByIdOrUrl(context, downloadBean, "url"))) {
							ToastCustom.ShowToastString(context, "该视频已在下载列表中");
			        	}
	        	}else {
	        		ToastCustom.ShowToastString(context, "视频资源不存在,下载失败");
	        	}
	}

	 /**
	 * 根据某一个ID 来判断 它是否下载状态
	 * 对应 去显示要显示的图标
	 * @param ctx
	 * @param downloadBean
	 * @param downloadBtn
	 */
	public static void showUiById(Context ctx ,DownloadBean downloadBean,Button downloadBtn) {
		// The status is looked up by id rather than URL. Null and "4" show the download icon, "1"
		// to "3" show the downloaded icon, and any other value leaves the button unchanged.
		if (DownloadDbTool.getDownedByIdOrUrl(ctx, downloadBean, "id") ==null) {
			downloadBtn.setBackgroundResource(R.drawable.videodetail_btn_download);
		}
		if ("3".equals(DownloadDbTool.getDownedByIdOrUrl(ctx, downloadBean, "id"))) {
			downloadBtn.setBackgroundResource(R.drawable.down_exist);
		}
		if ("2".equals(DownloadDbTool.getDownedByIdOrUrl(ctx, downloadBean, "id"))) {
			downloadBtn.setBackgroundResource(R.drawable.down_exist);
		}
		if ("1".equals(DownloadDbTool.getDownedByIdOrUrl(ctx, downloadBean, "id"))) {
			downloadBtn.setBackgroundResource(R.drawable.down_exist);
		}
		if ("4".equals(DownloadDbTool.getDownedByIdOrUrl(ctx, downloadBean, "id"))) {
			downloadBtn.setBackgroundResource(R.drawable.videodetail_btn_download);
		}
	}

}
