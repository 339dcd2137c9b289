package com.lorlenor.xzb.activity.home.bean;

/**
 * 视频详情使用
 * 
 */
public class VideoInfoMap {

	//视屏名称
	public String video_name;
	//视屏简介
	public String video_content;
	//视屏地址
	public String series_url;
	//是否是连载剧
	public int is_episode;
	//一级类型
	public String videotype_one;
	//二级类型ID
	public String video_id;
	//影片ID
	public String video_son_id;
	//影片图片
	public String pic_url;
	//影片长图
	public String pic_url_x;
	//更新集数
	public String update_series;
	//总影片数量
	public int count_series;
	//影片时长
	public String video_duration;
	// 现在影片是公开还是私密
	public int admin_or_user;
	//大小
	public long size;
	//在线播放次数
	public long videoTimes;
	//上传者
	public String create_user;
	//审批时间
	public String approve_time;
	//影片的马赛克
	public String vest;
	/**系列剧分p数组**/
	public String[] mp4Files;
}
