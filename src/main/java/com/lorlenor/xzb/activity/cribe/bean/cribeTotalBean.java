/*
 * Pairs a lateAttention list of cribeItemBean with a recommendVideo list of moreCribeBean, behind
 * plain accessors.
 */
package com.lorlenor.xzb.activity.cribe.bean;

import java.util.List;

public class cribeTotalBean {
    private List<cribeItemBean> lateAttention;
    private List<moreCribeBean> recommendVideo;

    public List<cribeItemBean> getLateAttention() {
        return lateAttention;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through the
     * getter.
     */
    public void setLateAttention(List<cribeItemBean> lateAttention) {
        this.lateAttention = lateAttention;
    }

    public List<moreCribeBean> getRecommendVideo() {
        return recommendVideo;
    }

    public void setRecommendVideo(List<moreCribeBean> recommendVideo) {
        this.recommendVideo = recommendVideo;
    }
}
