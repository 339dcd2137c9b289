package com.lorlenor.xzb.activity.record.bean;

/**
 * 本地视频信息 (VedioListDetailActivity.allVideoList 的元素类型, 暂无字段)
 */
public class VideoInfo {
}
