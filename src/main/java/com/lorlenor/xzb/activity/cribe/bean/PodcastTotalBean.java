/*
 * Holds two lists of morePodcasterBean values, attentionUser and recommendVideo, behind plain
 * accessors with no validation.
 */
package com.lorlenor.xzb.activity.cribe.bean;

import java.util.List;

public class PodcastTotalBean {
    /**
     * Both fields are public, so callers can read or write them directly and skip the setters;
     * each stays null until assigned.
     */
    public List<morePodcasterBean> attentionUser;
    public List<morePodcasterBean> recommendVideo;

    public List<morePodcasterBean> getAttentionUser() {
        return attentionUser;
    }

    public void setAttentionUser(List<morePodcasterBean> attentionUser) {
        this.attentionUser = attentionUser;
    }

    public List<morePodcasterBean> getRecommendVideo() {
        return recommendVideo;
    }

    public void setRecommendVideo(List<morePodcasterBean> recommendVideo) {
        this.recommendVideo = recommendVideo;
    }
}
