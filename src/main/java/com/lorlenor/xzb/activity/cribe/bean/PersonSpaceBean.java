/*
 * Read-only holder for one space response. It has getters only, so its fields are filled by
 * deserialization, and a list that was not requested may be null.
 */
package com.lorlenor.xzb.activity.cribe.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A user's space (getUserZoneInfo): the header userInfo and the page of the asked type,
 * videoList (type 1), specialList (type 2) or userList (type 3, the users this user follows).
 */
public class PersonSpaceBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay the
     * same.
     */
    private static final long serialVersionUID = 1L;
    private UserInfoBean userInfo;
    private List<VideoListBean> videoList;
    private List<SpecialListBean> specialList;
    private List<morePodcasterBean> userList;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public List<VideoListBean> getVideoList() {
        return videoList;
    }

    public List<SpecialListBean> getSpecialList() {
        return specialList;
    }

    public List<morePodcasterBean> getUserList() {
        return userList;
    }
}
