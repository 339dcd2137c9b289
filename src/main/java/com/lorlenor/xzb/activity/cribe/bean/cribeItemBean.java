/*
 * Plain record for one entry of the following feed, with getters only. Unlike its sibling beans it
 * is not Serializable, so it cannot be passed as a Serializable extra.
 */
package com.lorlenor.xzb.activity.cribe.bean;

/**
 * The latest video of a user I follow.
 */
public class cribeItemBean {

    private String pic;
    private String userName;
    private String userId;
    private String createTime;
    private String videoName;
    private String videoSonId;
    private String picUrlx;

    public String getPic() {
        return pic;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoSonId() {
        return videoSonId;
    }

    public String getPicUrlx() {
        return picUrlx;
    }
}
