/*
 * Static helpers for the downinfo SQLite table, reached through the DBHelper singleton. Each
 * method opens the writable database, runs one statement or query, and closes it again. Updates
 * and deletes match rows by movieUrl, and one lookup can match by videoId instead. Counts come
 * back as 0 and lists or states as null when the table has no matching rows or a query throws
 * SQLException. Rows are mapped into DownloadBean objects newest _id first.
 */
package com.lorlenor.xzb.utils.download.tools;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lorlenor.xzb.sqlite.DBHelper;
import com.lorlenor.xzb.utils.download.bean.DownloadBean;

import java.util.ArrayList;
import java.util.List;

public class DownloadDbTool {
	/**
	 * Empties the table but keeps it in place, unlike dropTable.
	 */
	public static void removeAll(Context mContext) {
		String sql = "delete from downinfo";
		DBHelper mSqlHelper = DBHelper.getInstance();
		SQLiteDatabase db = mSqlHelper.getWritableDatabase();
		db.execSQL(sql);
		db.close();
	}

	public static void InsertDownloadBean(Context mContext,
			DownloadBean downloadBean) {
		// SQLite REPLACE inserts a new row. If the row would clash with a unique or primary key,
		// the existing row is deleted and replaced. The twelve values below must stay in the same
		// order as the column list.
		String sql = "replace into downinfo(movieUrl,imgUrl,movieTime,downloadDes,fileLength,downed,localUrl,fileName,progress,author,playCount,videoId)values(?,?,?,?,?,?,?,?,?,?,?,?)";
		DBHelper mSqlHelper = DBHelper.getInstance();
		SQLiteDatabase db = mSqlHelper.getWritableDatabase();
		db.execSQL(sql, new Object[] { downloadBean.getMovieUrl(),
				downloadBean.getImgUrl(), downloadBean.getMovieTime(),
				downloadBean.getDownloadDes(), downloadBean.getFileLength(),
				downloadBean.getDowned(), downloadBean.getLocalUrl(),
				downloadBean.getFileName(), downloadBean.getProgress(),
				downloadBean.getAuthor(), downloadBean.getPlayCount(),
				downloadBean.getVideoId() });
		// Every helper closes the database when it is done. The next call gets it again through
		// getWritableDatabase.
		db.close();

	}

	/**
	 * Runs the same statement as deleteByUrl, removing every row whose movieUrl equals the bean's.
	 */
	public static void removeByUrl(Context mContext, DownloadBean downloadBean) {
		String sql = "delete from downinfo where movieUrl=?";
		DBHelper mSqlHelper = DBHelper.getInstance();
		SQLiteDatabase db = mSqlHelper.getWritableDatabase();
		db.execSQL(sql, new Object[] { downloadBean.getMovieUrl() });
		db.close();
	}

	/**
	 * Stores a state string in downed on every row with the bean's movieUrl. If no row matches,
	 * nothing changes and no error is raised.
	 */
	public static void updateDownedByUrl(Context mContext,
			DownloadBean downloadBean, String downState) {
		String sql = "update downinfo set downed=? where movieUrl=?";
		DBHelper mSqlHelper = DBHelper.getInstance();
		SQLiteDatabase db = mSqlHelper.getWritableDatabase();
		db.execSQL(sql,
				new Object[] { downState, downloadBean.getMovieUrl() });
		db.close();
	}

	public static void deleteByUrl(Context mContext, DownloadBean downloadBean) {
		String sql = "delete from downinfo where movieUrl=?";
		DBHelper mSqlHelper = DBHelper.getInstance();
		SQLiteDatabase db = mSqlHelper.getWritableDatabase();
		db.execSQL(sql, new Object[] { downloadBean.getMovieUrl() });
		db.close(); // 执行完删除操作后关闭数据库

	}

	/**
	 * Removes the table itself. Afterwards, every statement here that names downinfo fails with
	 * SQLiteException until the table exists again.
	 */
	public static void dropTable(Context mContext) {
		DBHelper dbHelper = DBHelper.getInstance();
		SQLiteDatabase db;
		db = dbHelper.getWritableDatabase();
		db.execSQL("drop table  downinfo");
		db.close();
	}

	/**
	 * Counts rows by fetching every row and reading the cursor's count.
	 */
	public static int getSize(Context mContext) {
		String sql = "select * from downinfo";
		Cursor mCursor = null;
		DBHelper mSqlHelper = DBHelper.getInstance();
		SQLiteDatabase db = mSqlHelper.getWritableDatabase();
		try {
			mCursor = db.rawQuery(sql, null);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// A null cursor means rawQuery threw and the exception was caught. Both that case and an
		// empty table return 0, with the cursor closed before the database.
		if (mCursor == null) {
			db.close();
			return 0;
		} else if (mCursor.getCount() <= 0) {
			mCursor.close();
			db.close();
			return 0;
		}
		int size = mCursor.getCount();
		mCursor.close();
		db.close();
		return size;
	}

	/**
	 * Counts the rows whose downed column equals state. rawQuery binds the argument as text, so
	 * the match is a string comparison.
	 */
	@SuppressWarnings("resource")
	public static int getDowningSize(Context mContext, String state) {
		String sql = "select * from downinfo where downed=?";
		Cursor mCursor = null;
		DBHelper mSqlHelper = DBHelper.getInstance();
		SQLiteDatabase db = mSqlHelper.getWritableDatabase();
		try {
			mCursor = db.rawQuery(sql, new String[] { state });
		} catch (SQLException e) {
			e.printStackTrace();
		}

		if (mCursor == null) {
			db.close();
			return 0;
		} else if (mCursor.getCount() <= 0) {
			mCursor.close();
			db.close();
			return 0;
		}
		int size = mCursor.getCount();
		mCursor.close();
		db.close();
		return size;
	}

	/**
	 * Returns the downed value of the first matching row. Flag "id" matches on videoId and "url"
	 * on movieUrl. Any other flag leaves the cursor null and returns null, as does no match or a
	 * failed query.
	 */
	@SuppressWarnings("resource")
	public static String getDownedByIdOrUrl(Context mContext,
			DownloadBean downloadBean, String flag) {
		String sql;
		Cursor mCursor = null;
		String downingState = null;
		DBHelper mSqlHelper = DBHelper.getInstance();
		SQLiteDatabase db = mSqlHelper.getWritableDatabase();
		try {
			if ("id".equals(flag)) {
				sql = "select downed from downinfo where videoId=?";
				mCursor = db.rawQuery(sql,
						new String[] { downloadBean.getVideoId() });
			}
			if ("url".equals(flag)) {
				sql = "select downed from downinfo where movieUrl=?";
				mCursor = db.rawQuery(sql,
						new String[] { downloadBean.getMovieUrl() });
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		if (mCursor == null) {
			db.close();
			return null;
		} else if (mCursor.getCount() <= 0) {
			mCursor.close();
			db.close();
			return null;
		} else {
			// Only the first row is read because of the break. With no ORDER BY, which row comes
			// first among duplicates is not fixed.
			while (mCursor.moveToNext()) {
				downingState = mCursor.getString(mCursor
						.getColumnIndex("downed"));
				break;
			}
		}

		// This is reached only through the branch where the cursor is non-null and has at least
		// one row.
		mCursor.close();

		db.close();
		return downingState;
	}

	/**
	 * Records the bean's on-disk path on the rows that share its movieUrl.
	 */
	public static void updateLocalUrlByUrl(Context mContext,
			DownloadBean downloadBean, String localUrl) {
		String sql = "update downinfo set localUrl=? where movieUrl=?";
		DBHelper mSqlHelper = DBHelper.getInstance();
		SQLiteDatabase db = mSqlHelper.getWritableDatabase();
		db.execSQL(sql,
				new Object[] { localUrl, downloadBean.getMovieUrl() });
		db.close();
	}

	/**
	 * Writes the bean's progress value to the rows that share its movieUrl.
	 */
	public static void updateProgressByUrl(Context mAppContext,
			DownloadBean downloadBean) {
		String sql = "update downinfo set progress=? where movieUrl=?";
		DBHelper mSqlHelper = DBHelper.getInstance();
		SQLiteDatabase db = mSqlHelper.getWritableDatabase();
		db.execSQL(sql, new Object[] { downloadBean.getProgress(),
				downloadBean.getMovieUrl() });
		db.close();
	}

	/**
	 * Returns null rather than an empty list when nothing matches, so callers must check for null.
	 * Rows come back newest first: rows with _id 1, 2 and 3 are returned as 3, 2, 1.
	 */
	public static List<DownloadBean> getDownloadBeans(Context mContext,
			String downed) {
		String sql = "select * from downinfo where downed=? order by _id desc";
		Cursor mCursor = null;
		List<DownloadBean> blist = new ArrayList<DownloadBean>();
		DBHelper mSqlHelper = DBHelper.getInstance();
		SQLiteDatabase db = mSqlHelper.getWritableDatabase();
		try {
			mCursor = db.rawQuery(sql, new String[] { downed });
		} catch (SQLException e) {
			e.printStackTrace();
		}

		if (mCursor == null) {
			db.close();
			return null;
		} else if (mCursor.getCount() <= 0) {
			mCursor.close();
			db.close();
			return null;
		}

		while (mCursor.moveToNext()) {
			// Each column is looked up by name on every row, so the mapping does not depend on the
			// table's column order.
			int id = mCursor.getInt(mCursor.getColumnIndex("_id"));
			String movieUrl = mCursor.getString(mCursor
					.getColumnIndex("movieUrl"));
			String imgUrl = mCursor.getString(mCursor.getColumnIndex("imgUrl"));
			String movieTime = mCursor.getString(mCursor
					.getColumnIndex("movieTime"));
			String downloadDes = mCursor.getString(mCursor
					.getColumnIndex("downloadDes"));
			// The length and progress columns are read as long, and everything else except _id as
			// String.
			long fileLength = mCursor.getLong(mCursor
					.getColumnIndex("fileLength"));
			String downed1 = mCursor.getString(mCursor.getColumnIndex("downed"));

			String localUrl = mCursor.getString(mCursor
					.getColumnIndex("localUrl"));
			String fileName = mCursor.getString(mCursor
					.getColumnIndex("fileName"));
			long progress = mCursor
					.getLong(mCursor.getColumnIndex("progress"));
			String author = mCursor.getString(mCursor.getColumnIndex("author"));
			String playCount = mCursor.getString(mCursor
					.getColumnIndex("playCount"));
			String videoId = mCursor.getString(mCursor
					.getColumnIndex("videoId"));
			// The constructor's arguments follow the order of the columns read above.
			DownloadBean downloadBean = new DownloadBean(id, movieUrl, imgUrl,
					movieTime, downloadDes, fileLength, downed1, localUrl,
					fileName, progress, author, playCount, videoId);
			blist.add(downloadBean);
		}

		mCursor.close();

		db.close();
		return blist;
	}

	/**
	 * Every row, whatever its state; same row mapping as the overload above.
	 */
	public static List<DownloadBean> getDownloadBeans(Context mContext) {
		// Like the filtered version, this returns null, not an empty list, when the table has no
		// rows or the query fails.
		String sql = "select * from downinfo order by _id desc";
		Cursor mCursor = null;
		List<DownloadBean> blist = new ArrayList<DownloadBean>();
		DBHelper mSqlHelper = DBHelper.getInstance();
		SQLiteDatabase db = mSqlHelper.getWritableDatabase();
		try {
			mCursor = db.rawQuery(sql, null);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		if (mCursor == null) {
			db.close();
			return null;
		} else if (mCursor.getCount() <= 0) {
			mCursor.close();
			db.close();
			return null;
		}

		while (mCursor.moveToNext()) {
			int id = mCursor.getInt(mCursor.getColumnIndex("_id"));
			String movieUrl = mCursor.getString(mCursor
					.getColumnIndex("movieUrl"));
			String imgUrl = mCursor.getString(mCursor.getColumnIndex("imgUrl"));
			String movieTime = mCursor.getString(mCursor
					.getColumnIndex("movieTime"));
			String downloadDes = mCursor.getString(mCursor
					.getColumnIndex("downloadDes"));
			long fileLength = mCursor.getLong(mCursor
					.getColumnIndex("fileLength"));
			String downed1 = mCursor.getString(mCursor.getColumnIndex("downed"));

			String localUrl = mCursor.getString(mCursor
					.getColumnIndex("localUrl"));
			String fileName = mCursor.getString(mCursor
					.getColumnIndex("fileName"));
			long progress = mCursor
					.getLong(mCursor.getColumnIndex("progress"));
			String author = mCursor.getString(mCursor.getColumnIndex("author"));
			String playCount = mCursor.getString(mCursor
					.getColumnIndex("playCount"));
			String videoId = mCursor.getString(mCursor
					.getColumnIndex("videoId"));
			DownloadBean downloadBean = new DownloadBean(id, movieUrl, imgUrl,
					movieTime, downloadDes, fileLength, downed1, localUrl,
					fileName, progress, author, playCount, videoId);
			blist.add(downloadBean);
		}

		mCursor.close();

		db.close();
		return blist;
	}

	/**
	 * Writes the bean's file length to the rows that share its movieUrl.
	 */
	public static void updateLengthByUrl(Context mAppContext,
			DownloadBean downloadBean) {
		String sql = "update downinfo set fileLength=? where movieUrl=?";
		DBHelper mSqlHelper = DBHelper.getInstance();
		SQLiteDatabase db = mSqlHelper.getWritableDatabase();
		db.execSQL(sql, new Object[] { downloadBean.getFileLength(),
				downloadBean.getMovieUrl() });
		db.close();
	}


}
