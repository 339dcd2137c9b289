/*
 * Static SQLite helpers. Most of them build a fresh DBHelper from the name and version in
 * SPConstants, open a writable database, run one statement or query, and close the database on the
 * normal path, so no connection is kept between calls. Query helpers reduce the Cursor to an int,
 * boolean, String or row count. They fall back to -1, false, null or 0 when the query throws
 * SQLException or finds nothing. Write helpers catch exceptions instead of letting them propagate.
 */
package com.lorlenor.xzb.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lorlenor.xzb.control.SPConstants;

public class DBTool {
	/**
	 * 创建表结构
	 * 
	 * @param sqlHelper
	 * @param tableName
	 * @param TableInfo
	 */
	public static void createTable(DBHelper sqlHelper, String tableName,
			String TableInfo) {
		try {
			// 创建表
			SQLiteDatabase db = sqlHelper.getWritableDatabase();
			StringBuilder sqlStringBuilder = new StringBuilder();
			// TableInfo is appended right after the name, so it must carry the parenthesised
			// column list; e.g. "t" and "(id INTEGER)" give "create table if not exists t(id
			// INTEGER)", and "if not exists" makes repeat calls harmless.
			sqlStringBuilder.append("create table if not exists ")
					.append(tableName).append(TableInfo);
			db.execSQL(sqlStringBuilder.toString());
			db.close();

		} catch (Exception ex) {
			// Any failure, including opening the database, is only logged, so callers get no
			// signal.
			ex.printStackTrace();
		}
	}

	/**
	 * 插入一条数据项目
	 * 
	 * @param context
	 *            上下文
	 * @param sql
	 *            sql语句
	 * @return
	 */
	public static boolean insertItem(Context context, String sql) {
		boolean flag = false;
		DBHelper sqlHelper = new DBHelper(context, SPConstants.mDbName, null,
				SPConstants.DbVersion);
		SQLiteDatabase db = sqlHelper.getWritableDatabase();
		try {
			// execSQL runs one statement and returns no rows, so this suits INSERT-style SQL, not
			// SELECT.
			db.execSQL(sql);
			db.close();
			flag = true;
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return flag;
	}
	
	/**
	 * 插入一条数据项
	 * @param context
	 * @param tables
	 * @param initialValues
	 * @return
	 */
	public static boolean insertItem(Context context, String tables, ContentValues initialValues) {
		boolean flag = false;
		DBHelper sqlHelper = new DBHelper(context, SPConstants.mDbName, null,
				SPConstants.DbVersion);
		SQLiteDatabase db = sqlHelper.getWritableDatabase();
		try {
			db.insert(tables, null, initialValues);
			db.close();
			// The flag shows only whether an SQLException escaped; the row id that insert returns
			// is discarded.
			flag = true;
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return flag;
	}

	/**
	 * 查询操作
	 * 
	 * @param context
	 *            上下文
	 * @param sql
	 *            sql语句
	 * @param columnIndex
	 *            Cursor 中 getcolummn(IPA)
	 * @return
	 */
	public static int SQLquery(Context context, String sql, int columnIndex) {
		// Stays -1 when the query throws, returns no rows, or the cursor cannot move to a first
		// row.
		int res = -1;
		DBHelper sqlHelper = new DBHelper(context, SPConstants.mDbName, null,
				SPConstants.DbVersion);
		SQLiteDatabase db = sqlHelper.getWritableDatabase();
		Cursor mCursor = null;
		try {
			mCursor = db.rawQuery(sql, null);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		if (mCursor == null) {
			db.close();
		} else {
			if (mCursor.getCount() <= 0) {
				mCursor.close();
				db.close();
			} else {
				// 只取第一行
				if (mCursor.moveToNext()) {
					// Only the first row is read; e.g. "select count(*) from t" gives one row
					// whose column 0 is the count.
					res = mCursor.getInt(columnIndex);
				}
				mCursor.close();
				db.close();
			}
		}
		return res;
	}
/**
 * 查询方法查询结果是否存在 
 * @param context
 * @param sql
 * @return
 */
	public static boolean isQueryFlag(Context context, String sql) {
		boolean result = false;
		DBHelper sqlHelper = new DBHelper(context, SPConstants.mDbName, null,
				SPConstants.DbVersion);
		SQLiteDatabase db = sqlHelper.getWritableDatabase();
		Cursor mCursor = null;
		try {
			mCursor = db.rawQuery(sql, null);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		if (mCursor == null) {
			db.close();
		} else {
			// Any row at all makes the result true; column values are never read.
			if (mCursor.getCount() <= 0) {
				result = false;
			} else {
				result = true;
			}
			mCursor.close();
			db.close();
		}
		return result;
	}

	/**
	 * 查询操作
	 * 
	 * @param context
	 *            上下文
	 * @param sql
	 *            sql语句
	 * @param columnIndex
	 *            Cursor 中 getcolummn(IPA)
	 * @return
	 */
	public static String strQueryData(Context context, String sql, int columnIndex) {
		// Stays null when the query throws or returns no rows.
		String str = null;
		DBHelper sqlHelper = new DBHelper(context, SPConstants.mDbName, null,
				SPConstants.DbVersion);
		SQLiteDatabase db = sqlHelper.getWritableDatabase();
		Cursor mCursor = null;
		try {
			mCursor = db.rawQuery(sql, null);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		if (mCursor == null) {
			db.close();
		} else {
			if (mCursor.getCount() <= 0) {
				mCursor.close();
				db.close();
			} else {
				// The loop visits every row and overwrites str, so rows "a", "b", "c" give "c",
				// the last row's value.
				while (mCursor.moveToNext()) {
					str = mCursor.getString(columnIndex);
				}
				mCursor.close();
				db.close();
				return str;
			}
		}
		return str;
	}

	/**
	 * 查询数据个数
	 * 
	 * @param context
	 *            上下文
	 * @param sql
	 * @return 个数
	 */
	public static int queryCount(Context context, String sql) {
		int count = 0;
		DBHelper sqlHelper = new DBHelper(context, SPConstants.mDbName, null,
				SPConstants.DbVersion);
		SQLiteDatabase db = sqlHelper.getWritableDatabase();
		Cursor mCursor = null;
		try {
			mCursor = db.rawQuery(sql, null);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		if (mCursor == null) {
			db.close();
		} else {
			// getCount is the number of result rows, so "select count(*) from t" yields 1 here,
			// not the count stored in that row.
			count = mCursor.getCount();
			mCursor.close();
			db.close();
		}
		return count;
	}

	/**
	 * 更新数据项
	 * 
	 * @param context
	 * @param tableName
	 *            表名称
	 * @param values
	 *            更新数据
	 * @param whereClause
	 *            更新条件
	 * @param whereArgs
	 *            条件数据
	 */
	public static void updateItem(Context context, String tableName,
			ContentValues values, String whereClause, String[] whereArgs) {
		DBHelper sqlHelper = new DBHelper(context, SPConstants.mDbName, null,
				SPConstants.DbVersion);
		try {
			SQLiteDatabase db = sqlHelper.getWritableDatabase();
			// whereArgs fill the ? marks in whereClause in order; a null whereClause updates every
			// row, and an SQLException is dropped without logging.
			db.update(tableName, values, whereClause, whereArgs);
			db.close();
		} catch (SQLException ex) {
		}
	}

	/**
	 * 更新需要到的数据 update FEEDBACK_INFO set nick=?,email=? where id=? sql
	 * 已经设置好的语句 [nick,user@mail.example,8] whereArgs 更改需要到的数据
	 */
	public static void updateSQL(Context context, String sql, Object[] whereArgs) {
		DBHelper sqlHelper = new DBHelper(context, SPConstants.mDbName, null,
				SPConstants.DbVersion);
		try {
			SQLiteDatabase db = sqlHelper.getWritableDatabase();
			// whereArgs bind to the ? placeholders of sql in order, as in the doc example where
			// three values fill nick, email and id; failures are silently ignored.
			db.execSQL(sql, whereArgs);
			db.close();
		} catch (SQLException ex) {

		}
	}

	/**
	 * Works like queryCount(Context, String) but binds cv to the ? placeholders in sql, so the
	 * values need no quoting in the SQL text.
	 */
	public static int queryCount(Context context, String sql, String[] cv) {
		int count = 0;
		DBHelper sqlHelper = new DBHelper(context, SPConstants.mDbName, null,
				SPConstants.DbVersion);
		SQLiteDatabase db = sqlHelper.getWritableDatabase();
		Cursor mCursor = null;
		try {
			mCursor = db.rawQuery(sql, cv);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		if (mCursor == null) {
			db.close();
		} else {
			count = mCursor.getCount();
			mCursor.close();
			db.close();
		}
		return count;
	}

	/**
	 * 删除需要到的数据
	 * @param context
	 * @param tablename 表名
	 * @param whereClause 條件 
	 * @param whereArgs	更改需要到的数据
	 * @return
	 */
	public static int deleteItem(Context context, final String tablename,
			String whereClause, String[] whereArgs) {
		int deleteID = -1;
		DBHelper sqlHelper = new DBHelper(context, SPConstants.mDbName, null,
				SPConstants.DbVersion);
		try {
			SQLiteDatabase db = sqlHelper.getWritableDatabase();
			// delete returns the number of rows removed, so a successful call with no match gives
			// 0; -1 remains only when SQLException is caught.
			deleteID = db.delete(tablename, whereClause, whereArgs);
			db.close();
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return deleteID;
	}

}
