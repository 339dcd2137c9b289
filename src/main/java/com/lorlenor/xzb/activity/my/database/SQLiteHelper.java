/*
 * SQLiteOpenHelper for the playrecordxzb.db file, responsible for the play-record table. On the
 * first open, onCreate builds the table. When DATABASE_VERSION is higher than the stored version,
 * onUpgrade drops and rebuilds it, discarding all stored history.
 */
package com.lorlenor.xzb.activity.my.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper {

	/**
	 * Raising this number makes the next open run onUpgrade, which wipes the table.
	 */
	public static final int DATABASE_VERSION = 2; 
	public static final String DATABASE_NAME = "playrecordxzb.db"; // 数据库名称

	public SQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		setupTables(db);
	}
	
	/**
	 * 播放记录表结构
	 * */
	private void setupTables(SQLiteDatabase db) {
		// AUTOINCREMENT keeps SQLite from reusing ids of deleted rows; every other column is TEXT,
		// matching the String fields of PlayRecordInfo.
		db.execSQL("CREATE TABLE " + PlayRecordInfo.PLAYRECORDINFO_TABLE
				+ "(" + PlayRecordInfo._ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ PlayRecordInfo.DURATION + " TEXT,"
				+ PlayRecordInfo.DURATIONSEC + " TEXT,"
				+ PlayRecordInfo.ISEPISODE + " TEXT,"
				+ PlayRecordInfo.PICURL + " TEXT,"
				+ PlayRecordInfo.SERIESNAME + " TEXT,"
				+ PlayRecordInfo.UNWATCHTIME + " TEXT,"
				+ PlayRecordInfo.PR_DATETIME + " TEXT,"
				+ PlayRecordInfo.VIDEOID + " TEXT"+ ");");
	}

	// 删除表
	public void dropTables(SQLiteDatabase db) {
		// IF EXISTS makes the drop a no-op when the table is absent.
		db.execSQL("DROP TABLE IF EXISTS " + PlayRecordInfo.PLAYRECORDINFO_TABLE);
	}

	// 删除数据库
	public static boolean deleteDatabase(Context context) {
		// Returns true only if the database file was actually deleted.
		return context.deleteDatabase(DATABASE_NAME);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Dropping before recreating means no rows survive a version change.
		dropTables(db);
		setupTables(db);
	}

}
