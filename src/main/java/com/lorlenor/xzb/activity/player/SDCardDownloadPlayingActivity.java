package com.lorlenor.xzb.activity.player;

import com.lorlenor.xzb.control.base.BaseAct;

/**
 * 本地视频/我的上传视频播放。extras: videoLocalUrl 或 videoIdFromRecord
 */
public class SDCardDownloadPlayingActivity extends BaseAct {
}
