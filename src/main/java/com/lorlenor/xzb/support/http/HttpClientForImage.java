/*
 * Caches a remote image as a file in the app's private files directory and later shows it from
 * there. writeToLocalFromNet downloads on a new background thread and returns at once.
 * ShowImageBitmap called right after may therefore find no file or the previous one, and both
 * calls must use the same fileName.
 */
package com.lorlenor.xzb.support.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把网络图片缓存到应用私有目录(如头像 headPhoto.jpg),并从缓存显示
 */
public class HttpClientForImage {

	/** 后台下载 url 并保存为 fileName;url 为空时什么也不做 */
	public static void writeToLocalFromNet(Context context, final String url, final String fileName) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		final File file = new File(context.getFilesDir(), fileName);
		new Thread() {
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(10000);
					// A response other than 200 leaves any earlier cached file unchanged.
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						return;
					}
					InputStream in = conn.getInputStream();
					// The whole body is read into memory before the file is opened, so a failed
					// read never truncates the existing file.
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					int len;
					while ((len = in.read(buf)) != -1) {
						bytes.write(buf, 0, len);
					}
					in.close();
					FileOutputStream out = new FileOutputStream(file);
					out.write(bytes.toByteArray());
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}.start();
	}

	/** 缓存文件存在时显示到 imageView */
	public void ShowImageBitmap(Context context, String fileName, ImageView imageView) {
		File file = new File(context.getFilesDir(), fileName);
		if (file.exists()) {
			// decodeFile gives null for an unreadable or partial file, and the view then keeps its
			// current image.
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
