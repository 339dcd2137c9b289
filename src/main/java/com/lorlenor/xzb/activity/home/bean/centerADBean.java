/*
 * Holds one advert's id, image and link, all as strings.
 */
package com.lorlenor.xzb.activity.home.bean;

/***
 * 首页中间的广告图片
 *
 */

public class centerADBean {

    public String advertId;

    public String advertImage;

    public String advertUrl;

}
