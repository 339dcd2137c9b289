/*
 * Prepares files and Intents for a head picture. A camera shot or a gallery pick is written to a
 * Uri the caller supplies. Both crop paths share putCropExtras, so the output settings are set in
 * one place.
 */
package com.lorlenor.xzb.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 头像: 拍照、从相册选图和裁剪的Intent, 以及存图片的文件
 */
public class ImageTools {

	/** 拍照用的图片文件, 没有外部存储时为null */
	public static File getSDPathForImage(Context context) {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			return null;
		}
		dir.mkdirs();
		// The millisecond timestamp gives each call a new name, so earlier shots are not
		// overwritten.
		return new File(dir, "head_" + System.currentTimeMillis() + ".jpg");
	}

	/** 从相册选图裁剪后存放的临时文件 */
	public static File initTempFile() {
		// Unlike getSDPathForImage, this writes under the shared external storage root and never
		// returns null.
		File dir = new File(Environment.getExternalStorageDirectory(), "xzb/temp");
		dir.mkdirs();
		return new File(dir, "head_" + System.currentTimeMillis() + ".jpg");
	}

	/** 拍照, 照片存到uri */
	public static Intent getTakeCameraIntent(Uri uri) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		return intent;
	}

	/** 裁剪uri里的照片, 结果写回uri */
	public static Intent cropPhotoOfCompressIntent(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		return putCropExtras(intent, uri);
	}

	/** 从相册选图并裁剪, 结果写到uri */
	public static Intent cropPhotoOfCompressFromGalleryIntent2(Uri uri) {
		// The gallery picker gets the same crop extras as the crop action, with the same output
		// Uri.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		return putCropExtras(intent, uri);
	}

	/** 1:1裁成300x300的JPEG */
	private static Intent putCropExtras(Intent intent, Uri output) {
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("scale", true);
		// With return-data false the bitmap is not returned in the result Intent, only written to
		// the output Uri.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		return intent;
	}
}
