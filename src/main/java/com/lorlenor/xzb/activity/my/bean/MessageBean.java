/*
 * Plain holder for one message's text and its creation time string.
 */
package com.lorlenor.xzb.activity.my.bean;

public class MessageBean {
    public String createTime;
    public String msgContext;
}
