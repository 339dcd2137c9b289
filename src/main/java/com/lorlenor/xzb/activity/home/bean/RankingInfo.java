/*
 * Holds one user's ranking row; attentStatus is kept as a string code, so checks compare strings,
 * not numbers.
 */
package com.lorlenor.xzb.activity.home.bean;

/**
 * 排行榜的我关注好友状态
 * 
 */
public class RankingInfo {

	public String userId;
	public String suminte;
	public String nick;
	public String picUrl;
	public String bobiOnRmb;
	public long attentCount;

	/**
	 * 关注好友状态 0：未关注 1；已关注
	 */
	public String attentStatus;

}
