/*
 * Base64-encodes image bytes so they can be sent in JSON, either taken raw from a file or freshly
 * compressed from a Bitmap at quality 100.
 */
package com.lorlenor.xzb.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 图片转Base64
 */
public class ReadImgToBinary2 {

	/**
	 * bitmap为null时把imgPath文件的字节转成Base64; 否则把bitmap按imgFormat("png"或其他即jpg)压缩后转.
	 * 不换行, 可以直接放进JSON字符串. 读不到文件时返回null
	 */
	public static String imgToBase64(String imgPath, Bitmap bitmap, String imgFormat) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			if (bitmap == null) {
				FileInputStream in = new FileInputStream(new File(imgPath));
				try {
					byte[] buf = new byte[8192];
					// The file is copied unchanged, so its original format is kept and imgFormat
					// is ignored on this path.
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
				} finally {
					in.close();
				}
			} else {
				// Any imgFormat other than png, null included, selects JPEG.
				bitmap.compress("png".equalsIgnoreCase(imgFormat) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
						100, out);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// An IO failure gives null rather than an empty string.
			return null;
		}
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
