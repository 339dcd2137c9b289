/*
 * Asks the server for the latest version info and compares its versionCode with the installed one;
 * a higher code opens an update dialog whose button views the download URL. checkVersion sends the
 * request through HttpSend, which parses the reply into RequestResult<JsonObject>. The callbacks
 * run later, so the Context must still be able to show toasts and dialogs then. isAuto only
 * silences the up-to-date and failure toasts, never the dialog.
 */
package com.lorlenor.xzb.support;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lorlenor.xzb.config.UrlConstants;
import com.lorlenor.xzb.support.http.HttpSend;
import com.lorlenor.xzb.support.http.JsonRequestParams;
import com.lorlenor.xzb.support.http.RequestCallBackListener;
import com.lorlenor.xzb.support.http.RequestErrorCallBackListener;
import com.lorlenor.xzb.support.http.RequestResult;
import com.lorlenor.xzb.views.ToastCustom;
import com.lidroid.xutils.exception.HttpException;

/**
 * 版本更新:向服务器查询最新版本,比本应用的 versionCode 新时弹出更新提示,确定后打开下载地址
 */
public class VersionManager {
	private Context mContext;

	public VersionManager(Context context) {
		this.mContext = context;
	}

	/**
	 * 检查更新
	 * @param isAuto true 自动检查(已是最新版本或失败时不提示);false 手动检查
	 */
	public void checkVersion(final boolean isAuto) {
		new HttpSend<>(UrlConstants.GET_VERSION_INFO, new JsonRequestParams(),
				new RequestCallBackListener<RequestResult<JsonObject>>() {

					@Override
					public void onRequestSuccess(RequestResult<JsonObject> result) {
						JsonObject rs = result.getRs();
						// The comparison is strictly greater, and a null rs counts as up to date.
						// For example, server 12 against installed 12 shows no dialog, and a
						// manual check gets the up-to-date toast.
						if (rs != null && rs.get("versionCode").getAsInt() > getVersionCode()) {
							showUpdateDialog(rs);
						} else if (!isAuto) {
							ToastCustom.ShowToastString(mContext, "已是最新版本");
						}
					}
				}, new RequestErrorCallBackListener() {

					@Override
					public void onRequestFailure(HttpException error, String msg) {
						if (!isAuto)
							ToastCustom.ShowToastString(mContext, "网络连接失败，请设置网络");
					}

					@Override
					public void onRequestFailureByException(String msg) {
						if (!isAuto)
							ToastCustom.ShowToastString(mContext, msg);
					}
				}, new TypeToken<RequestResult<JsonObject>>() {
				}.getType());
	}

	/**
	 * Returns 0 when the package can't be looked up, so any server code above 0 then offers an
	 * update.
	 */
	private int getVersionCode() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * 更新提示;强制更新时不能取消
	 */
	private void showUpdateDialog(JsonObject rs) {
		final String url = rs.get("downloadUrl").getAsString();
		// Only the text "1" forces the update; a JSON number 1 also matches, because getAsString
		// turns it into "1".
		boolean force = "1".equals(rs.get("forceUpdate").getAsString());
		// A forced dialog can't be cancelled with back and gets no negative button, so the update
		// button is its only button.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
				.setTitle("发现新版本 " + rs.get("versionName").getAsString())
				.setMessage(rs.get("updateContent").getAsString())
				.setCancelable(!force)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Hands the URL to whichever app handles ACTION_VIEW; nothing is
						// downloaded in this class.
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				});
		if (!force)
			builder.setNegativeButton("以后再说", null);
		builder.show();
	}
}
