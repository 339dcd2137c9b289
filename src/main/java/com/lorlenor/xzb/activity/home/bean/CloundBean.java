package com.lorlenor.xzb.activity.home.bean;

import com.lorlenor.xzb.activity.cribe.bean.moreCribeBean;

/**
 * One row of the micro-video ranking (GET_CLOUND_INFO); the same fields as moreCribeBean.
 */
public class CloundBean extends moreCribeBean {
}
