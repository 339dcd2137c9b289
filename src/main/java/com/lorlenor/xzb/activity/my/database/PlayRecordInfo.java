/*
 * Defines the table and column names of the play-record table as constants and also serves as the
 * in-memory row that PlayRecordDatabase fills from a cursor. Each column constant pairs with one
 * private field: id maps to playrecordinfoId and pr_datetime to rp_DateTime. Every field is a
 * String, including the id, which is read from an INTEGER column with getString.
 */
package com.lorlenor.xzb.activity.my.database;

public class PlayRecordInfo {
	/**
	 * The autoincrement primary key; update and delete in PlayRecordDatabase match rows on this
	 * column.
	 */
	public static final String _ID = "id";

	/**
	 * 播放记录的表名
	 * */
	public static final String PLAYRECORDINFO_TABLE = "playRecordinfo_table";
	/**
	 * 时长
	 * */
	public static final String DURATION = "duration";
	/**
	 * 时长（秒）
	 * */
	public static final String DURATIONSEC = "durationSec";

	/**
	 * 是否剧集
	 * */
	public static final String ISEPISODE = "isEpisode";
	/**
	 * 图片地址
	 * */
	public static final String PICURL = "picUrl";

	/**
	 * 剧集名字
	 * */
	public static final String SERIESNAME = "seriesName";

	/**
	 * 未观看的时间
	 * */
	public static final String UNWATCHTIME = "unWatchTime";
	
	/**
	 * 记录时间
	 * */
	public static final String PR_DATETIME = "pr_datetime";
	/**
	 * 视频ID
	 * */
	public static final String VIDEOID = "videoId";
	
	/**
	 * The id column's value as text, passed back unchanged as the where argument when deleting.
	 */
	private String playrecordinfoId;
	private String duration;
	private String durationSec;
	/**
	 * Exposed through getEpisode and setEpisode rather than is-prefixed accessors.
	 */
	private String isEpisode;
	private String picUrl;
	private String seriesName;
	private String unWatchTime;
	/**
	 * Holds the pr_datetime value read from the table; changing it here does not alter the stored
	 * row, whose time playRecordSave sets.
	 */
	private String rp_DateTime;
	private String videoId;
	
	public String getRp_DateTime() {
		return rp_DateTime;
	}
	public void setRp_DateTime(String rp_DateTime) {
		this.rp_DateTime = rp_DateTime;
	}
	public String getPlayrecordinfoId() {
		return playrecordinfoId;
	}
	public void setPlayrecordinfoId(String playrecordinfoId) {
		this.playrecordinfoId = playrecordinfoId;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public String getDurationSec() {
		return durationSec;
	}
	public void setDurationSec(String durationSec) {
		this.durationSec = durationSec;
	}
	public String getEpisode() {
		return isEpisode;
	}
	public void setEpisode(String isEpisode) {
		this.isEpisode = isEpisode;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public String getSeriesName() {
		return seriesName;
	}
	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}
	public String getUnWatchTime() {
		return unWatchTime;
	}
	public void setUnWatchTime(String unWatchTime) {
		this.unWatchTime = unWatchTime;
	}
	public String getVideoId() {
		return videoId;
	}
	/**
	 * findByVideoId and playRecordSave match rows on this value through the videoId column.
	 */
	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}
	
}
