/*
 * Stores one object per key with Java serialization in the private files directory and reads it
 * back. The key is used as the file name, so saving again under the same key replaces the file.
 */
package com.lorlenor.xzb.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 把可序列化的对象存到应用私有目录下以key为名的文件里, 以便离线时读回
 */
public class SaveObjectTools {

	public static void saveObject(Context context, String key, Object object) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), key)));
			try {
				// The object graph must be Serializable; otherwise the exception is only printed.
				out.writeObject(object);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 没有存过或读不出时返回null */
	public static Object readObject(Context context, String key) {
		File file = new File(context.getFilesDir(), key);
		if (!file.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				// The caller casts the result; a stream that no longer matches its class fails
				// here and gives null.
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
