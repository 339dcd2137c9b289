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

/**
 * Every method works through the static db, so constructing any instance replaces the handle that
 * all instances share.
 */
public class PlayRecordDatabase {
	public static SQLiteDatabase db;
	public static final String TAG = "PlayRecordDatabase";

	/**
	 * The handle comes from the shared DBHelper instance; the context argument is not used here.
	 */
	public PlayRecordDatabase(Context context) {
		DBHelper mSQLiteHelper = DBHelper.getInstance();
		db = mSQLiteHelper.getWritableDatabase();
	}


	/**
	 * 保存
	 */
	public long playRecordSave(String duration,String durationSec,String isEpisode,String picUrl,String seriesName,
			                   String unWatchTime,String videoId) {
		// Stays 0 when a SQLException is caught; a failed db.insert itself returns -1.
		long flag = 0;
		try {
			// Removing every existing row for this videoId before inserting means saving through
			// here keeps one row per video, with a fresh id and timestamp.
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
			// The record time is always the moment of saving, stored as the text DateTimeTool
			// produces.
			values.put(PlayRecordInfo.PR_DATETIME, DateTimeTool.yyyy_MM_dd_HH_mm_ss(new Date()));
			values.put(PlayRecordInfo.VIDEOID, videoId);
			flag = save(PlayRecordInfo.PLAYRECORDINFO_TABLE, values);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	public long save(String tablename, ContentValues values) throws SQLException {
		return db.insert(tablename, null, values);
	}
	
	/**
	 * 更新数据
	 */
	public long update(String tablename, String[] wherevalue, ContentValues values)
			throws SQLException {
		long result = 0;
		// Only the play-record table is accepted; any other name returns 0 without touching the
		// database. wherevalue must hold exactly one id for the single placeholder.
		if (tablename.equals(PlayRecordInfo.PLAYRECORDINFO_TABLE)) {
			result = db.update(tablename, values, PlayRecordInfo._ID + "=?", wherevalue);
		}
		return result;
	}

	/**
	 * 删除数据
	 */
	public long delete(String tablename, String Sid) throws SQLException {
		long result = 0;
		// Matches the row by its id column and returns the number of rows deleted, 0 if none
		// matched.
		if (tablename.equals(PlayRecordInfo.PLAYRECORDINFO_TABLE)) {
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
		// videoId is bound as an argument rather than concatenated into the SQL.
		Cursor c = db.query(PlayRecordInfo.PLAYRECORDINFO_TABLE, null, PlayRecordInfo.VIDEOID
				+ "=?", new String[] { videoId}, null, null,
				null);
		while (c.moveToNext()) {
			PlayRecordInfo mPlayRecordInfo = new PlayRecordInfo();
			// Every column is read as a string, including the integer id.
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
		// The cursor is closed only after the loop; an empty list is returned when no row matches.
		c.close();
		return mlist;
	}

	/**
	 * 查询所有的数据
	 */
	public List<PlayRecordInfo> findAll() throws SQLException {
		List<PlayRecordInfo> mlist = new ArrayList<PlayRecordInfo>();
		// No ordering clause is given, so rows come back in whatever order SQLite returns them.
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
