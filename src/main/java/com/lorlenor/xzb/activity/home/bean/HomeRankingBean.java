/*
 * Holds one ranking user's picture, nick, total and id, all as strings; Serializable.
 */
package com.lorlenor.xzb.activity.home.bean;

import java.io.Serializable;

public class HomeRankingBean implements Serializable{
    public String picUrl;
    public String nick;
    public String bobiTotal;
    public String userId;
}
