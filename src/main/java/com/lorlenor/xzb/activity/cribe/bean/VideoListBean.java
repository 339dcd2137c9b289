/*
 * Serializable record for one video entry with getters only. updateTime stays text, so callers
 * must parse it themselves.
 */
package com.lorlenor.xzb.activity.cribe.bean;

import java.io.Serializable;

/**
 * One video of a user's space; updateTime is "yyyy-MM-dd".
 */
public class VideoListBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String videoSonId;
    private String videoName;
    private long videoTimes;
    private String picUrl;
    private String updateTime;

    public String getVideoSonId() {
        return videoSonId;
    }

    public String getVideoName() {
        return videoName;
    }

    public long getVideoTimes() {
        return videoTimes;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
