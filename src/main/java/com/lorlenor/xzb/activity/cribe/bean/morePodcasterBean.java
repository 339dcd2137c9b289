/*
 * Serializable record with getters only. fans and userAccount are long values and the other fields
 * are text; a fixed serialVersionUID keeps the serialized form stable while the fields are
 * unchanged.
 */
package com.lorlenor.xzb.activity.cribe.bean;

import java.io.Serializable;

/**
 * A user in a list of users (recommended podcasters, the users someone follows).
 */
public class morePodcasterBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String userId;
    private String userName;
    private String pic;
    private long fans;
    private long userAccount;
    private String userSign;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPic() {
        return pic;
    }

    public long getFans() {
        return fans;
    }

    public long getUserAccount() {
        return userAccount;
    }

    public String getUserSign() {
        return userSign;
    }
}
