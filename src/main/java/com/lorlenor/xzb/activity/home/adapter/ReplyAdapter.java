/*
 * Lists replies as flat rows by reusing the comment_item layout: its face, name, date and text
 * views carry a reply's picture, nick, date and content, while the reply and praise buttons are
 * hidden. getView reads each ReplyBean from the BaseAda group list by position and keeps the found
 * views in a tagged ChildHolder.
 */
package com.lorlenor.xzb.activity.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.home.bean.CommentBean;
import com.lorlenor.xzb.activity.home.bean.ReplyBean;
import com.lorlenor.xzb.control.base.BaseAda;
import com.lorlenor.xzb.support.tools.BitmapHelp;
import com.lorlenor.xzb.utils.DateTimeTool;
import com.lorlenor.xzb.views.CircleArcs;

public class ReplyAdapter extends BaseAda<ReplyBean> {


	private LayoutInflater inflater;

	private OnReplyListener mOnReplyListener;
	public ReplyAdapter(Context _context){
		super(_context);
		this.inflater = LayoutInflater.from(_context);
	}

	@Override
	public View getView(final int position, View childView, ViewGroup parent) {

		ChildHolder mChildHolder;
		if (childView == null) {
			mChildHolder = new ChildHolder();
			childView = inflater.inflate(R.layout.comment_item, null);
			mChildHolder.replyFace = (CircleArcs) childView.findViewById(R.id.commentFace);
			mChildHolder.replyNick = (TextView) childView.findViewById(R.id.commentName);
			mChildHolder.replyDate = (TextView) childView.findViewById(R.id.commentDate);
			mChildHolder.replyContent = (TextView) childView.findViewById(R.id.comment);
			mChildHolder.replyBtn = (TextView) childView.findViewById(R.id.commentReplyBtn);
			mChildHolder.commentPraiseBtn = (TextView) childView.findViewById(R.id.commentPraiseBtn);
			childView.setTag(mChildHolder);
		}else {
			mChildHolder = (ChildHolder) childView.getTag();
		}
		ReplyBean mReplyBean = getGroup().get(position);
		// A null reply leaves a recycled row showing its previous content.
		if (mReplyBean!=null){
			BitmapHelp.getBitmapUtils(mContext,true).display(mChildHolder.replyFace, mReplyBean.pic);
			mChildHolder.replyNick.setText(mReplyBean.nick);
			// timeSub must have at least 19 characters, since its first 19 are cut out before
			// formatting.
			mChildHolder.replyDate.setText(DateTimeTool.getIntervalDays(mReplyBean.timeSub.substring(0,19), mReplyBean.systemTime));
			// Both buttons are hidden on every bind, so reply rows offer no reply or praise
			// action.
			mChildHolder.replyBtn.setVisibility(View.GONE);
			mChildHolder.commentPraiseBtn.setVisibility(View.GONE);
			mChildHolder.replyContent.setText(mReplyBean.commentt_content);
			}

		return childView;
	}
	private class ChildHolder{
		CircleArcs replyFace;
		TextView replyNick,replyDate,replyContent, replyBtn, commentPraiseBtn;
	}

	/**
	 * Callback contract for reply and praise actions, each given a position and a CommentBean;
	 * setOnOnReplyListener stores it in mOnReplyListener.
	 */
	public  interface  OnReplyListener{
		void onReply(int position,CommentBean mCommentBean);

		void onPraise(int position, CommentBean commentBean);
	}

	public void setOnOnReplyListener(OnReplyListener mOnReplyListener) {
		this.mOnReplyListener = mOnReplyListener;
	}
}
