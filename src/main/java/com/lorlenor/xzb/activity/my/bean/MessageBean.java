package com.lorlenor.xzb.activity.my.bean;

/**
 * Plain holder with public fields; both values stay unparsed text.
 */
public class MessageBean {
    public String createTime;
    public String msgContext;
}
