/*
 * Shows comments as groups of an expandable list and their replies as children, with at most three
 * replies inline and a fourth row that builds a dialog over the full reply list. setGroup and
 * addItems fill the shared group list, getChildrenCount sizes each group, and the view methods
 * read from that same list. Each group is expanded on the XListView as soon as its view is drawn,
 * and reply, praise and dialog actions go out through OnReplyListener.
 */
package com.lorlenor.xzb.activity.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.home.bean.CommentBean;
import com.lorlenor.xzb.activity.home.bean.ReplyBean;
import com.lorlenor.xzb.support.tools.BitmapHelp;
import com.lorlenor.xzb.utils.DateTimeTool;
import com.lorlenor.xzb.utils.StringTool;
import com.lorlenor.xzb.views.CircleArcs;
import com.lorlenor.xzb.views.ReplyCommentDialog;
import com.lorlenor.xzb.views.xrefresh.XListView;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseExpandableListAdapter {

	/**
	 * Starts empty so counts are zero before any data arrives; setGroup stores the caller's list
	 * itself, and addItems then appends to that list.
	 */
	private List<CommentBean> group = new ArrayList<CommentBean>();

	private LayoutInflater inflater;

	private Context context;

	private ReplyCommentDialog replyCommentDialog;


	private OnReplyListener mOnReplyListener;
	private XListView mListView;
	public CommentAdapter(Context context,XListView _mListView){
		this.mListView=_mListView;
		this.context=context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * 初始化请求回来数据
	 * @param group
	 */
	public void setGroup(List<CommentBean> group) {
		// A null or empty result is ignored, leaving the current list shown.
		if(group==null||group.size()==0){
				return;
		}
		this.group = group;
	}

	/**
	 * 追加请求回来数据
	 * @param moreGroup
	 */
	public void addItems(List<CommentBean> moreGroup) {
		// Null or empty pages add nothing.
		if(moreGroup==null||moreGroup.size()==0){
				return;
		}
		this.group.addAll(moreGroup);
	}

	@Override
	public int getGroupCount() {
		return group.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Groups with more than three replies report four children: replies 0 to 2 plus a "more"
		// row at position 3. For example, 7 replies give 4 and 2 replies give 2.
		if(group.get(groupPosition).commenttSonModel == null){
			return 0;
		}else if(group.get(groupPosition).commenttSonModel.size() > 3){
			return 3 + 1;
		}
		return group.get(groupPosition).commenttSonModel.size();
	}

	@Override
	public int getChildTypeCount() {
		// Two row kinds exist, the reply row and the "more" row.
		return 2;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Indexes the reply list directly, so position 3 returns the fourth reply rather than the
		// "more" row.
		return group.get(groupPosition).commenttSonModel.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}


	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder mGroupHolder;
		if (convertView == null) {
			mGroupHolder = new GroupHolder();
			convertView = inflater.inflate(R.layout.comment_item, null);
			mGroupHolder.commentFace = (CircleArcs) convertView.findViewById(R.id.commentFace);
			mGroupHolder.commentName = (TextView) convertView.findViewById(R.id.commentName);
			mGroupHolder.comment = (TextView) convertView.findViewById(R.id.comment);
			mGroupHolder.commentDate = (TextView) convertView.findViewById(R.id.commentDate);
			mGroupHolder.replyBtn = (TextView) convertView.findViewById(R.id.commentReplyBtn);
			mGroupHolder.commentPraiseBtn = (TextView) convertView.findViewById(R.id.commentPraiseBtn);
			mGroupHolder.commentName.setTag(groupPosition);
			convertView.setTag(mGroupHolder);
			convertView.setBackgroundColor(context.getResources().getColor(R.color.common_white_color));
		}else{
			mGroupHolder = (GroupHolder) convertView.getTag();
		}
		
		mGroupHolder.replyBtn.setVisibility(View.VISIBLE);

		CommentBean mCommentBean = group.get(groupPosition);
		// A null comment yields a null view rather than a filled row.
		if(mCommentBean == null){
			return null;
		}
		
		BitmapHelp.getBitmapUtils(context,true).display(mGroupHolder.commentFace,mCommentBean.pic);
		mGroupHolder.commentName.setText(mCommentBean.nick);
		mGroupHolder.comment.setText(mCommentBean.commentt_content);
		// Only the first 19 characters of timeSub are passed, so it must hold at least 19 or
		// substring throws.
		mGroupHolder.commentDate.setText(DateTimeTool.getIntervalDays(mCommentBean.timeSub.substring(0, 19),mCommentBean.systemTime));
		mGroupHolder.commentPraiseBtn.setText(StringTool.getTimesString(mCommentBean.praises_num));


		// Listeners are set on every bind, so a recycled row reports the group it now shows; with
		// no listener set, taps do nothing.
		mGroupHolder.replyBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(mOnReplyListener != null){
					mOnReplyListener.onReply(groupPosition,group.get(groupPosition));
				}
			}
		});
		mGroupHolder.commentPraiseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mOnReplyListener!=null){
					mOnReplyListener.onPraise(groupPosition,group.get(groupPosition));
				}
			}
		});
		// Expands every drawn group, so replies are visible without a tap.
		mListView.expandGroup(groupPosition);
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View childView, ViewGroup parent) {

		ChildHolder mChildHolder;
		// The "more" row is inflated fresh each time and gets no holder tag.
		if(childPosition == 3){
			childView = inflater.inflate(R.layout.expandable_item_view, null);
			childView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Builds a dialog over the group's full reply list and passes it to
					// onCloseDialog; this adapter does not show it.
					replyCommentDialog = new ReplyCommentDialog(context,group.get(groupPosition).commenttSonModel);
					if(mOnReplyListener != null){
						mOnReplyListener.onCloseDialog(replyCommentDialog);
					}
				}
			});
		} else{
			if (childView == null) {
				mChildHolder = new ChildHolder();
				childView = inflater.inflate(R.layout.reply_item, null);
				mChildHolder.replyFace = (CircleArcs) childView.findViewById(R.id.replyFace);
				mChildHolder.replyNick = (TextView) childView.findViewById(R.id.replyNick);
				mChildHolder.replyDate = (TextView) childView.findViewById(R.id.replyDate);
				mChildHolder.replyContent = (TextView) childView.findViewById(R.id.replyContent);
				childView.setTag(mChildHolder);
				childView.setBackgroundColor(context.getResources().getColor(R.color.common_white_color));
			}else {
				mChildHolder = (ChildHolder) childView.getTag();
				// A recycled view may be a "more" row, which carries no tag, so a fresh reply row
				// is inflated instead of reusing it.
				if(mChildHolder==null){
					mChildHolder = new ChildHolder();
					childView = inflater.inflate(R.layout.reply_item, null);
					mChildHolder.replyFace = (CircleArcs) childView.findViewById(R.id.replyFace);
					mChildHolder.replyNick = (TextView) childView.findViewById(R.id.replyNick);
					mChildHolder.replyDate = (TextView) childView.findViewById(R.id.replyDate);
					mChildHolder.replyContent = (TextView) childView.findViewById(R.id.replyContent);
					childView.setTag(mChildHolder);
					childView.setBackgroundColor(context.getResources().getColor(R.color.common_white_color));
				}
			}
			// Reply timestamps need 19 characters too, as with groups.
			ReplyBean mReplyBean = group.get(groupPosition).commenttSonModel.get(childPosition);
			BitmapHelp.getBitmapUtils(context,true).display(mChildHolder.replyFace, mReplyBean.pic);
			mChildHolder.replyNick.setText(mReplyBean.nick);
			mChildHolder.replyContent.setText(mReplyBean.commentt_content);
			mChildHolder.replyDate.setText(DateTimeTool.getIntervalDays(mReplyBean.timeSub.substring(0,19), mReplyBean.systemTime));
			mChildHolder.replyContent.setText(mReplyBean.commentt_content);

		}

		return childView;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private class GroupHolder{
		CircleArcs commentFace;
		TextView commentName,comment,commentDate,replyBtn,commentPraiseBtn;
		
	}
	
	private class ChildHolder{
		CircleArcs replyFace;
		TextView replyNick,replyDate,replyContent;
	}

	/**
	 * Callbacks for the reply button, the "more" row's dialog and the praise button; the button
	 * callbacks receive the group position and its comment.
	 */
	public  interface  OnReplyListener{
		void onReply(int position,CommentBean mCommentBean);

		void onCloseDialog(ReplyCommentDialog replyCommentDialog);

		void onPraise(int position, CommentBean mCommentBean);
	}

	public void setOnOnReplyListener(OnReplyListener mOnReplyListener) {
		this.mOnReplyListener = mOnReplyListener;
	}


}
