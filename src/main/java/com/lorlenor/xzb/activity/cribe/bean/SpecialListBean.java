/*
 * A mutable Serializable holder of six String properties. Each getter returns exactly what its
 * setter last stored, or null if nothing was set, with no parsing or checks.
 */
package com.lorlenor.xzb.activity.cribe.bean;

import java.io.Serializable;

public class SpecialListBean implements Serializable {
    /**
     * This stays fixed at 1L, so Java serialization treats streams written before and after field
     * edits as the same class version. Changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String specialeditionId;
    private String specialeditionName;
    private String coverUrlX;
    /**
     * This is kept as a String, like updateTime, so any numeric or date meaning is left to the
     * callers.
     */
    private String specialeditionTimes;
    private String updateTime;
    private String videoSonId;

    public String getSpecialeditionId() {
        return specialeditionId;
    }

    public void setSpecialeditionId(String specialeditionId) {
        this.specialeditionId = specialeditionId;
    }

    public String getSpecialeditionName() {
        return specialeditionName;
    }

    public void setSpecialeditionName(String specialeditionName) {
        this.specialeditionName = specialeditionName;
    }

    public String getCoverUrlX() {
        return coverUrlX;
    }

    public void setCoverUrlX(String coverUrlX) {
        this.coverUrlX = coverUrlX;
    }

    public String getSpecialeditionTimes() {
        return specialeditionTimes;
    }

    public void setSpecialeditionTimes(String specialeditionTimes) {
        this.specialeditionTimes = specialeditionTimes;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getVideoSonId() {
        return videoSonId;
    }

    public void setVideoSonId(String videoSonId) {
        this.videoSonId = videoSonId;
    }
}
