/*
 * Stores a DBHelper in SPConstants.mSqlHelper and creates the play record and download tables on
 * the first run only. An "inited" flag in the private "config" SharedPreferences records that
 * setup has run, so later constructions skip table creation.
 */
package com.lorlenor.xzb.sqlite;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorlenor.xzb.control.SPConstants;

/**
 * 首次运行时初始化数据库表
 */
public class DataProvider {

	public DataProvider(Context context) {
		// The helper is built before the flag check, so it is replaced on every construction, not
		// only the first.
		SPConstants.mSqlHelper = new DBHelper(context, SPConstants.mDbName, null,
				SPConstants.DbVersion);

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"config", Context.MODE_PRIVATE); // 取出信息
		boolean inited = sharedPreferences.getBoolean("inited", false); // 默认为false,表示没有初始化
		if (!inited) {
			// 播放记录表
			 initPlayRecordTable();
			// 下载表
			 initDownloadTable();
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("inited", true);
			// apply writes the flag asynchronously; because the tables are created with "if not
			// exists", running creation again would not fail.
			editor.apply();
		}
		
	}

	// 创建播放记录表
	private void initPlayRecordTable() {
		String mTableName = "playRecordinfo_table";
		StringBuilder sqlSb = new StringBuilder();
		sqlSb.append("(id INTEGER PRIMARY KEY AUTOINCREMENT")
				.append(",duration TEXT")
				.append(",durationSec TEXT")
				.append(",isEpisode TEXT")
				.append(",picUrl TEXT")
				.append(",seriesName TEXT")
				.append(",unWatchTime TEXT")
				.append(",pr_datetime TEXT")
				.append(",videoId TEXT")
				.append(");");
		String sql = sqlSb.toString();
		DBTool.createTable(SPConstants.mSqlHelper, mTableName, sql);
	}

	// 创建下载表
	private void initDownloadTable() {
		String mTableName = "downinfo";
		StringBuilder sqlSb = new StringBuilder();
		// The columns after _id have no declared type, which SQLite accepts, storing values as
		// given.
		sqlSb.append("(_id integer primary key autoincrement")
				.append(",movieUrl")
				.append(",imgUrl")
				.append(",movieTime").append(",downloadDes")
				.append(",fileLength").append(",downed").append(",localUrl")
				.append(",fileName").append(",progress").append(",author")
				.append(",playCount").append(",videoId").append(")");
		String sql = sqlSb.toString();
		DBTool.createTable(SPConstants.mSqlHelper, mTableName, sql);
	}
}
