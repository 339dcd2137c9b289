/*
 * Opens the app database through SQLiteOpenHelper with empty create and upgrade hooks, so this
 * class itself creates and migrates no tables. getInstance hands out one helper kept in
 * SPConstants.mSqlHelper, building it lazily from the application context and the name and version
 * stored there. Because it is synchronized, concurrent first calls still build it only once.
 */
package com.lorlenor.xzb.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorlenor.xzb.control.GlobalApp;
import com.lorlenor.xzb.control.SPConstants;

/**
 * 应用数据库 huikaxzb.db。表(playRecordinfo_table、downinfo)由 DataProvider 首次运行时创建。
 */
public class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/** 共享实例,即 DataProvider 放入 SPConstants.mSqlHelper 的那个 */
	public static synchronized DBHelper getInstance() {
		// A helper already stored in that field by other code is returned as it is.
		if (SPConstants.mSqlHelper == null) {
			SPConstants.mSqlHelper = new DBHelper(GlobalApp.getContext(), SPConstants.mDbName, null,
					SPConstants.DbVersion);
		}
		return SPConstants.mSqlHelper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
