package com.lorlenor.xzb.activity.cribe.bean;

import java.io.Serializable;

public class UserInfoBean implements Serializable {
    /**
     * Kept fixed at 1 so stored copies still deserialize after compatible field additions. Change
     * it when an edit makes old copies unreadable.
     */
    private static final long serialVersionUID = 1L;
    private String userName;
    private String nick;
    private String pic;
    private String userId;
    /**
     * All counts and totals are strings with no numeric check here. Callers must parse them and
     * handle null or non-numeric text.
     */
    private String palyTimes;
    private String fansTotal;
    private String specialTotal;
    private String userAccount;
    private String userExprience;
    /**
     * These two are the only primitive fields. When never set they read as 0, not null, so 0
     * cannot be told apart from a missing value.
     */
    private int userLevel;
    private int isAttention;
    private String videoTotal;
    private String subscribeTotal;
    private String bobiOutTotal;

    /**
     * Profile fields are free strings. No format is imposed on birthday or sex, and each is null
     * until set.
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
     * Static accessor for the serialization constant. It always returns 1 and does not depend on
     * any instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
