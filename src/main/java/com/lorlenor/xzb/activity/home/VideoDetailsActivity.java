package com.lorlenor.xzb.activity.home;

import com.lorlenor.xzb.control.base.BaseAct;

/**
 * 视频详情与播放。extras: VIDEOID, VIDEONAME, VIDEOTYPE("2"为专辑), FROMHOMEPOSITION(int)
 */
public class VideoDetailsActivity extends BaseAct {
}
