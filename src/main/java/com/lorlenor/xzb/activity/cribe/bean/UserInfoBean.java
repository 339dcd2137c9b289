/*
 * A mutable Serializable holder of user profile fields. Every accessor pair just stores and
 * returns its field, so the bean carries values without checking or converting them. Most counts
 * are Strings, while userLevel and isAttention are ints.
 */
package com.lorlenor.xzb.activity.cribe.bean;

import java.io.Serializable;

public class UserInfoBean implements Serializable {
    /**
     * The fixed serial version stays the same when fields are added or removed. Java serialization
     * then matches stream fields by name and leaves absent ones at their defaults. Changing this
     * value breaks reading previously serialized instances.
     */
    private static final long serialVersionUID = 1L;
    private String userName;
    private String nick;
    private String pic;
    private String userId;
    /**
     * The count fields palyTimes, fansTotal, specialTotal, videoTotal, subscribeTotal and
     * bobiOutTotal are Strings. Callers must parse them before doing arithmetic and must handle
     * null or non-numeric text.
     */
    private String palyTimes;
    private String fansTotal;
    private String specialTotal;
    private String userAccount;
    private String userExprience;
    /**
     * The two int fields default to 0 rather than null when never set, so a missing value can't be
     * told apart from an explicit 0.
     */
    private int userLevel;
    private int isAttention;
    private String videoTotal;
    private String subscribeTotal;
    private String bobiOutTotal;

    /**
     * These five profile strings are declared apart from the fields above but are handled the same
     * way: stored and returned unchanged.
     */
    private String userSign;
    private String zodiac;
    private String constellaction;
    private String birthday;
    private String sex;

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPalyTimes() {
        return palyTimes;
    }

    public void setPalyTimes(String palyTimes) {
        this.palyTimes = palyTimes;
    }

    public String getFansTotal() {
        return fansTotal;
    }

    public void setFansTotal(String fansTotal) {
        this.fansTotal = fansTotal;
    }

    public String getSpecialTotal() {
        return specialTotal;
    }

    public void setSpecialTotal(String specialTotal) {
        this.specialTotal = specialTotal;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getUserExprience() {
        return userExprience;
    }

    public void setUserExprience(String userExprience) {
        this.userExprience = userExprience;
    }

    public String getVideoTotal() {
        return videoTotal;
    }

    public void setVideoTotal(String videoTotal) {
        this.videoTotal = videoTotal;
    }

    public String getSubscribeTotal() {
        return subscribeTotal;
    }

    public void setSubscribeTotal(String subscribeTotal) {
        this.subscribeTotal = subscribeTotal;
    }

    public String getBobiOutTotal() {
        return bobiOutTotal;
    }

    public void setBobiOutTotal(String bobiOutTotal) {
        this.bobiOutTotal = bobiOutTotal;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public String getZodiac() {
        return zodiac;
    }

    public void setZodiac(String zodiac) {
        this.zodiac = zodiac;
    }

    public String getConstellaction() {
        return constellaction;
    }

    public void setConstellaction(String constellaction) {
        this.constellaction = constellaction;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * This static helper exposes the UID constant and always returns 1.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
