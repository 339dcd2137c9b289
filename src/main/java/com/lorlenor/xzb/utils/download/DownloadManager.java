/*
 * Keeps the list of unfinished downloads and runs each one through HttpUtils.download with a
 * ManagerCallBack. That callback updates the bean's state, writes the matching row through
 * DownloadDbTool, broadcasts progress and then forwards the event to the screen's own callback.
 * The constructor, which is package-private, rebuilds the list from stored rows. Stopping and
 * resuming work on the same bean objects the list holds.
 */
package com.lorlenor.xzb.utils.download;

import android.content.Context;
import android.content.Intent;

import com.lorlenor.xzb.utils.download.bean.DownloadBean;
import com.lorlenor.xzb.utils.download.tools.DownloadDbTool;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The unfinished downloads, each an xUtils download of movieUrl to its target file. Their downinfo rows
 * (matched by movieUrl) follow every step: "2" once started (with localUrl), progress and length while
 * loading, "3" when done, "4" on failure, "1" when stopped. Finished downloads leave the list.
 */
public class DownloadManager {

	/**
	 * Public and mutable; it holds the same bean objects the callbacks update, so a bean read from
	 * it shows live state.
	 */
	public List<DownloadBean> DownloadBeanList = new ArrayList<DownloadBean>();
	private Context mContext;

	DownloadManager(Context appContext) {
		mContext = appContext;
		// Downloads an earlier run left unfinished come back stopped (or failed), to be resumed by hand.
		for (String downed : new String[] { "1", "2", "4" }) {
			List<DownloadBean> beans = DownloadDbTool.getDownloadBeans(appContext, downed);
			if (beans == null) {
				continue;
			}
			for (DownloadBean bean : beans) {
				// Resumes to the path recorded when the download started, with autoResume on so
				// the partial file is continued.
				bean.setFileSavePath(bean.getLocalUrl());
				bean.setAutoResume(true);
				bean.setState("4".equals(downed) ? HttpHandler.State.FAILURE : HttpHandler.State.CANCELLED);
				// Only rows still marked running are rewritten as stopped; failed rows keep 4.
				if ("2".equals(downed)) {
					DownloadDbTool.updateDownedByUrl(appContext, bean, "1");
				}
				DownloadBeanList.add(bean);
			}
		}
	}

	public int getDownloadBeanListCount() {
		return DownloadBeanList.size();
	}

	public DownloadBean getDownloadBean(int index) {
		return DownloadBeanList.get(index);
	}

	public void addNewDownload(String url, String fileName, String fileContent, long fileLength, String target,
			boolean autoResume, boolean autoRename, RequestCallBack<File> callback) throws DbException {
		DownloadBean downloadBean = new DownloadBean();
		downloadBean.setMovieUrl(url);
		downloadBean.setFileName(fileName);
		downloadBean.setDownloadDes(fileContent);
		// This length is only a first value; onLoading replaces it with the total the server
		// reports.
		downloadBean.setFileLength(fileLength);
		downloadBean.setFileSavePath(target);
		downloadBean.setAutoResume(autoResume);
		downloadBean.setAutoRename(autoRename);
		start(downloadBean, callback);
		DownloadBeanList.add(downloadBean);
	}

	public void resumeDownload(DownloadBean downloadBean, RequestCallBack<File> callback) throws DbException {
		start(downloadBean, callback);
	}

	/**
	 * Each start creates a new HttpUtils and handler, replacing any old handler on the bean.
	 * WAITING is set before the request, so stopAllDownload can also stop a queued download.
	 */
	private void start(DownloadBean downloadBean, RequestCallBack<File> callback) {
		downloadBean.setState(HttpHandler.State.WAITING);
		downloadBean.setHandler(new HttpUtils().download(downloadBean.getMovieUrl(), downloadBean.getFileSavePath(),
				downloadBean.isAutoResume(), downloadBean.isAutoRename(), new ManagerCallBack(downloadBean, callback)));
	}

	public void stopDownload(DownloadBean downloadBean) throws DbException {
		HttpHandler<File> handler = downloadBean.getHandler();
		// An already cancelled handler isn't cancelled again. A bean that never started has no
		// handler, but its state and row still become stopped.
		if (handler != null && !handler.isCancelled()) {
			handler.cancel();
		}
		downloadBean.setState(HttpHandler.State.CANCELLED);
		DownloadDbTool.updateDownedByUrl(mContext, downloadBean, "1");
	}

	public void stopAllDownload() throws DbException {
		for (DownloadBean downloadBean : DownloadBeanList) {
			HttpHandler.State state = downloadBean.getState();
			// Only active states are stopped; failed, cancelled and finished beans are left as
			// they are.
			if (state == HttpHandler.State.WAITING || state == HttpHandler.State.STARTED
					|| state == HttpHandler.State.LOADING) {
				stopDownload(downloadBean);
			}
		}
	}

	public void removeDownload(DownloadBean downloadBean) throws DbException {
		HttpHandler<File> handler = downloadBean.getHandler();
		if (handler != null && !handler.isCancelled()) {
			handler.cancel();
		}
		// Only the handler and the list change here; the stored row and the file are not touched.
		DownloadBeanList.remove(downloadBean);
	}

	/** Progress for the downloads folder of DownedActivity; a finished download also refreshes its list. */
	private void broadcast(DownloadBean downloadBean, boolean done) {
		// Sent on every event, so receivers get one progress broadcast per onLoading call.
		Intent intent = new Intent(Config.BROAD_CAST_DOWNLOAD_NUM);
		intent.putExtra("progress", downloadBean.getProgress());
		intent.putExtra("fileName", downloadBean.getFileName());
		intent.putExtra("fileLength", downloadBean.getFileLength());
		mContext.sendBroadcast(intent);
		if (done) {
			mContext.sendBroadcast(new Intent(Config.BROAD_CAST_DOWNLOAD_DATA));
		}
	}

	/**
	 * The callback each download runs with: it keeps the bean and its row in step, then passes the event on
	 * to the screen's callback (with the user tag the screen set here).
	 */
	public class ManagerCallBack extends RequestCallBack<File> {
		private DownloadBean downloadBean;
		private RequestCallBack<File> baseCallBack;

		private ManagerCallBack(DownloadBean downloadBean, RequestCallBack<File> baseCallBack) {
			this.downloadBean = downloadBean;
			this.baseCallBack = baseCallBack;
		}

		public RequestCallBack<File> getBaseCallBack() {
			return baseCallBack;
		}

		/**
		 * Replacing the base callback sends all later events of this download to the new one.
		 */
		public void setBaseCallBack(RequestCallBack<File> baseCallBack) {
			this.baseCallBack = baseCallBack;
		}

		private boolean hasBase() {
			if (baseCallBack != null) {
				// userTag is the tag RequestCallBack keeps on this wrapper; copying it before
				// every forward lets the screen's callback read the tag set on the wrapper.
				baseCallBack.setUserTag(userTag);
			}
			return baseCallBack != null;
		}

		@Override
		public void onStart() {
			// State 2 and the save path are written at start, which lets the constructor of a
			// later run find localUrl and resume there.
			downloadBean.setState(HttpHandler.State.STARTED);
			DownloadDbTool.updateDownedByUrl(mContext, downloadBean, "2");
			DownloadDbTool.updateLocalUrlByUrl(mContext, downloadBean, downloadBean.getFileSavePath());
			// the cover is in the row MyDownload wrote once it had queued the download
			List<DownloadBean> rows = DownloadDbTool.getDownloadBeans(mContext, "2");
			// Scans the running rows for this movieUrl to copy the cover URL into the bean; a null
			// list skips the loop.
			for (int i = 0; rows != null && i < rows.size(); i++) {
				if (rows.get(i).getMovieUrl().equals(downloadBean.getMovieUrl())) {
					downloadBean.setImgUrl(rows.get(i).getImgUrl());
				}
			}
			broadcast(downloadBean, false);
			if (hasBase()) {
				baseCallBack.onStart();
			}
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			downloadBean.setState(HttpHandler.State.LOADING);
			// The server's total replaces the length given at creation, and both progress and
			// length are written on every update.
			downloadBean.setFileLength(total);
			downloadBean.setProgress(current);
			DownloadDbTool.updateProgressByUrl(mContext, downloadBean);
			DownloadDbTool.updateLengthByUrl(mContext, downloadBean);
			broadcast(downloadBean, false);
			if (hasBase()) {
				baseCallBack.onLoading(total, current, isUploading);
			}
		}

		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			downloadBean.setState(HttpHandler.State.SUCCESS);
			DownloadDbTool.updateDownedByUrl(mContext, downloadBean, "3");
			// The bean leaves the list before the broadcasts, so a list refreshed on the done
			// broadcast no longer shows it.
			DownloadBeanList.remove(downloadBean);
			broadcast(downloadBean, true);
			if (hasBase()) {
				baseCallBack.onSuccess(responseInfo);
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			downloadBean.setState(HttpHandler.State.FAILURE);
			// Failed beans stay in the list with row state 4 and keep their handler.
			DownloadDbTool.updateDownedByUrl(mContext, downloadBean, "4");
			broadcast(downloadBean, false);
			if (hasBase()) {
				baseCallBack.onFailure(error, msg);
			}
		}

		@Override
		public void onCancelled() {
			downloadBean.setState(HttpHandler.State.CANCELLED);
			// stopDownload also writes 1 before this runs, so the row ends at 1 either way.
			DownloadDbTool.updateDownedByUrl(mContext, downloadBean, "1");
			broadcast(downloadBean, false);
			if (hasBase()) {
				baseCallBack.onCancelled();
			}
		}
	}
}
