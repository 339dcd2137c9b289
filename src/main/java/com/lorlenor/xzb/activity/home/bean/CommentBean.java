/*
 * Carries one comment with its author, praise count, delete flag and timestamps, and nests its
 * replies as ReplyBean items in commenttSonModel; it has no logic of its own.
 */
package com.lorlenor.xzb.activity.home.bean;

import java.util.List;

public class CommentBean {

	public String commentt_content;
	
	public String user_id;
	
	public boolean comment_praises;
	
	public String commentt_id;
	
	public long praises_num;
	
	public String  is_delete;//是否删除（1：是，0：否）
	
	public String parent_id;
	
	public String nick;
	
	public String video_id;
	
	public String systemTime;
	public String timeSub;
	public String pic;
	
	public List<ReplyBean> commenttSonModel;
		
}
