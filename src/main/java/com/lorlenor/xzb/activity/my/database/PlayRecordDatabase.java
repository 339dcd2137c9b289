/*
 * Stores play history in playRecordinfo_table through a writable SQLiteDatabase taken from the
 * DBHelper singleton. playRecordSave is the main write path: it finds existing rows for the video,
 * deletes each one by its id, then inserts a fresh row stamped with the current time. update and
 * delete act only when given this table's name and match rows on the id column. findByVideoId and
 * findAll map each cursor row into a PlayRecordInfo.
 */
package com.lorlenor.xzb.activity.my.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorlenor.xzb.sqlite.DBHelper;
import com.lorlenor.xzb.utils.DateTimeTool;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlayRecordDatabase {
	/**
	 * Static, so every new instance overwrites it and all instances share the most recently
	 * obtained handle.
	 */
	public static SQLiteDatabase db;
	public static final String TAG = "PlayRecordDatabase";

	public PlayRecordDatabase(Context context) {
		DBHelper mSQLiteHelper = DBHelper.getInstance();
		db = mSQLiteHelper.getWritableDatabase();
	}


	/**
	 * 保存
	 */
	public long playRecordSave(String duration,String durationSec,String isEpisode,String picUrl,String seriesName,
			                   String unWatchTime,String videoId) {
		// Stays 0 if the try block throws the caught exception; otherwise it holds insert's
		// result, the new row id or -1 when the insert fails.
		long flag = 0;
		try {
			// Removing the old rows first means that, once this call finishes, only the new row
			// carries this video id, so replaying a video moves it to a fresh timestamp instead of
			// adding a duplicate.
			List<PlayRecordInfo> mlist = findByVideoId(videoId);
			if (mlist.size() > 0) {
				for (int i = 0; i < mlist.size(); i++) {
					delete(PlayRecordInfo.PLAYRECORDINFO_TABLE, mlist.get(i)
							.getPlayrecordinfoId());
				}
			}
			ContentValues values = new ContentValues();
			values.put(PlayRecordInfo.DURATION, duration);
			values.put(PlayRecordInfo.DURATIONSEC, durationSec);
			values.put(PlayRecordInfo.ISEPISODE, isEpisode);
			values.put(PlayRecordInfo.PICURL, picUrl);
			values.put(PlayRecordInfo.SERIESNAME, seriesName);
			values.put(PlayRecordInfo.UNWATCHTIME, unWatchTime);
			// The record time always comes from the clock at save time; callers cannot supply it.
			values.put(PlayRecordInfo.PR_DATETIME, DateTimeTool.yyyy_MM_dd_HH_mm_ss(new Date()));
			values.put(PlayRecordInfo.VIDEOID, videoId);
			flag = save(PlayRecordInfo.PLAYRECORDINFO_TABLE, values);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	public long save(String tablename, ContentValues values) throws SQLException {
		// SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
		return db.insert(tablename, null, values);
	}
	
	/**
	 * 更新数据
	 */
	public long update(String tablename, String[] wherevalue, ContentValues values)
			throws SQLException {
		long result = 0;
		// Any other table name leaves the database untouched and returns 0.
		if (tablename.equals(PlayRecordInfo.PLAYRECORDINFO_TABLE)) {
			// wherevalue must hold exactly one element, the row id as a string, to fill the single
			// placeholder; the result is the number of rows changed.
			result = db.update(tablename, values, PlayRecordInfo._ID + "=?", wherevalue);
		}
		return result;
	}

	/**
	 * 删除数据
	 */
	public long delete(String tablename, String Sid) throws SQLException {
		long result = 0;
		if (tablename.equals(PlayRecordInfo.PLAYRECORDINFO_TABLE)) {
			// Returns the number of rows removed, 0 when no row has that id.
			result = db.delete(tablename, PlayRecordInfo._ID + "=?", new String[] { Sid });
		}
		return result;
	}
	

	/**
	 * 根据视频ID
	 *  查找播放记录
	 */
	
	public List<PlayRecordInfo> findByVideoId(String videoId)
			throws SQLException {
		List<PlayRecordInfo> mlist = new ArrayList<PlayRecordInfo>();
		// Passing null for the columns selects all of them; the video id is bound as an argument
		// rather than concatenated into the SQL.
		Cursor c = db.query(PlayRecordInfo.PLAYRECORDINFO_TABLE, null, PlayRecordInfo.VIDEOID
				+ "=?", new String[] { videoId}, null, null,
				null);
		while (c.moveToNext()) {
			PlayRecordInfo mPlayRecordInfo = new PlayRecordInfo();
			// The isEpisode column is copied through setEpisode, and pr_datetime through
			// setRp_DateTime.
			mPlayRecordInfo.setPlayrecordinfoId(c.getString(c.getColumnIndex(PlayRecordInfo._ID)));
			mPlayRecordInfo.setDuration(c.getString(c.getColumnIndex(PlayRecordInfo.DURATION)));
			mPlayRecordInfo.setDurationSec(c.getString(c.getColumnIndex(PlayRecordInfo.DURATIONSEC)));
			mPlayRecordInfo.setEpisode(c.getString(c.getColumnIndex(PlayRecordInfo.ISEPISODE)));
			mPlayRecordInfo.setPicUrl(c.getString(c.getColumnIndex(PlayRecordInfo.PICURL)));
			mPlayRecordInfo.setSeriesName(c.getString(c.getColumnIndex(PlayRecordInfo.SERIESNAME)));
			mPlayRecordInfo.setRp_DateTime(c.getString(c.getColumnIndex(PlayRecordInfo.PR_DATETIME)));
			mPlayRecordInfo.setVideoId(c.getString(c.getColumnIndex(PlayRecordInfo.VIDEOID)));
			mPlayRecordInfo.setUnWatchTime(c.getString(c.getColumnIndex(PlayRecordInfo.UNWATCHTIME)));
			mlist.add(mPlayRecordInfo);
		}
		// Closed after the loop so the cursor's resources are released; an exception inside the
		// loop would skip this line.
		c.close();
		return mlist;
	}

	/**
	 * 查询所有的数据
	 */
	public List<PlayRecordInfo> findAll() throws SQLException {
		List<PlayRecordInfo> mlist = new ArrayList<PlayRecordInfo>();
		// With no ORDER BY, row order is left to SQLite, so callers that need newest first must
		// sort on the record time themselves.
		Cursor c = db.query(PlayRecordInfo.PLAYRECORDINFO_TABLE, null, null,
				null, null, null, null);
		while (c.moveToNext()) {
			PlayRecordInfo mPlayRecordInfo = new PlayRecordInfo();
			mPlayRecordInfo.setPlayrecordinfoId(c.getString(c.getColumnIndex(PlayRecordInfo._ID)));
			mPlayRecordInfo.setDuration(c.getString(c.getColumnIndex(PlayRecordInfo.DURATION)));
			mPlayRecordInfo.setDurationSec(c.getString(c.getColumnIndex(PlayRecordInfo.DURATIONSEC)));
			mPlayRecordInfo.setEpisode(c.getString(c.getColumnIndex(PlayRecordInfo.ISEPISODE)));
			mPlayRecordInfo.setPicUrl(c.getString(c.getColumnIndex(PlayRecordInfo.PICURL)));
			mPlayRecordInfo.setSeriesName(c.getString(c.getColumnIndex(PlayRecordInfo.SERIESNAME)));
			mPlayRecordInfo.setRp_DateTime(c.getString(c.getColumnIndex(PlayRecordInfo.PR_DATETIME)));
			mPlayRecordInfo.setVideoId(c.getString(c.getColumnIndex(PlayRecordInfo.VIDEOID)));
			mPlayRecordInfo.setUnWatchTime(c.getString(c.getColumnIndex(PlayRecordInfo.UNWATCHTIME)));
			mlist.add(mPlayRecordInfo);
		}
		c.close();
		return mlist;
	}

}
