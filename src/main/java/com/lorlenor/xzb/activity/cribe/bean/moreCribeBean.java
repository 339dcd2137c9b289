/*
 * A mutable holder of nine properties whose accessors store and return fields unchanged. Unlike
 * SpecialListBean and UserInfoBean, it does not implement Serializable.
 */
package com.lorlenor.xzb.activity.cribe.bean;

public class moreCribeBean {

    private String nick;
    private String pic;
    /**
     * videoTimes and videoPraises are primitive longs, so they default to 0 and never hold null.
     * The String count fields in UserInfoBean, by contrast, need parsing.
     */
    private long videoTimes;
    private String videoName;
    private String userName;
    private long videoPraises;
    private String videoSonId;
    /**
     * The field is spelled picUrlx with a lower-case x, and its accessor names follow that exact
     * spelling.
     */
    private String picUrlx;
    private String userId;

    public long getVideoPraises() {
        return videoPraises;
    }

    public void setVideoPraises(long videoPraises) {
        this.videoPraises = videoPraises;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getVideoSonId() {
        return videoSonId;
    }

    public void setVideoSonId(String videoSonId) {
        this.videoSonId = videoSonId;
    }

    public String getPicUrlx() {
        return picUrlx;
    }

    public void setPicUrlx(String picUrlx) {
        this.picUrlx = picUrlx;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getVideoTimes() {
        return videoTimes;
    }

    public void setVideoTimes(long videoTimes) {
        this.videoTimes = videoTimes;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }
}
