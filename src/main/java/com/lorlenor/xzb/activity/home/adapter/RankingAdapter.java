/*
 * Binds RankingInfo entries to ranking rows: a medal image for the first three places, avatar,
 * name, fan count, currency amount and a subscribe toggle. getView reads each entry from the
 * BaseAda group list by position, and the click handlers read it again at click time. Subscribe
 * and unsubscribe clicks go to the listener set with setOnSubscriptionListener, while loginUserId
 * marks the viewer's own row and hides its button.
 */
package com.lorlenor.xzb.activity.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.cribe.CriberDetailActivity;
import com.lorlenor.xzb.activity.home.bean.RankingInfo;
import com.lorlenor.xzb.control.base.BaseAda;
import com.lorlenor.xzb.support.tools.BitmapHelp;
import com.lorlenor.xzb.utils.StringTool;
import com.lorlenor.xzb.views.CircleArcs;

public class RankingAdapter extends BaseAda<RankingInfo>{
	private setSubscriptionListener subscriptionListener;
	/**
	 * Compared case-insensitively with each row's userId; when empty or null, no row is treated as
	 * the viewer's.
	 */
	private String loginUserId;
	public RankingAdapter(Context context,String loginId) {
		super(context);
		this.loginUserId = loginId;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.rankinglist_item, null);
			mViewHolder.rankingFlag = (ImageView) convertView.findViewById(R.id.rankingFlag);
			mViewHolder.faceImage = (CircleArcs) convertView.findViewById(R.id.faceImage);
			mViewHolder.userName = (TextView) convertView.findViewById(R.id.userName);
			mViewHolder.fansNum = (TextView) convertView.findViewById(R.id.fansNum);
			mViewHolder.money = (TextView) convertView.findViewById(R.id.money);
			mViewHolder.ranking = (TextView) convertView.findViewById(R.id.ranking);
			mViewHolder.subscriptionBtn = (TextView) convertView.findViewById(R.id.subscriptionBtn);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		final RankingInfo mRankingInfo =  getGroup().get(position);
		if (mRankingInfo == null) {
			return null;
		}
		
		// Position 0 loads the drawable named ranking1 and position 2 loads ranking3; lower rows
		// hide the image, which matters because recycled rows may still show one.
		if(position < 3){
			mViewHolder.rankingFlag.setVisibility(View.VISIBLE);
			mViewHolder.rankingFlag.setImageResource(mContext.getResources().getIdentifier("ranking"+(position+1), "drawable", mContext.getPackageName()));
		}else{
			mViewHolder.rankingFlag.setVisibility(View.GONE);
		}
		
		BitmapHelp.getBitmapUtils(mContext,true).display(mViewHolder.faceImage, mRankingInfo.picUrl);
		// Opens CriberDetailActivity with the row's userId and its list position.
		mViewHolder.faceImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent mIntent = new Intent(mContext,CriberDetailActivity.class);
				mIntent.putExtra("userId",getGroup().get(position).userId);
				mIntent.putExtra("fromBoBiPosition",position);
				mContext.startActivity(mIntent);
			}
		});
		mViewHolder.userName.setText(mRankingInfo.nick);
		// Rank text is one-based: position 0 shows as rank 1.
		mViewHolder.ranking.setText("第"+(position+1)+"名");
		mViewHolder.fansNum.setText("粉丝："+ StringTool.getTimesString(mRankingInfo.attentCount));
		mViewHolder.money.setText(mRankingInfo.suminte+ "播币="+mRankingInfo.bobiOnRmb+"元");
		// The viewer's own row gets no subscribe button.
		if(!TextUtils.isEmpty(loginUserId) && (loginUserId.equalsIgnoreCase(mRankingInfo.userId))){
			mViewHolder.subscriptionBtn.setVisibility(View.GONE);
		}else{
			// An attentStatus of "1" gives the "已订" text and selected background, and anything
			// else gives the plain subscribe state; attentStatus must not be null, since
			// equalsIgnoreCase is called on it.
			mViewHolder.subscriptionBtn.setVisibility(View.VISIBLE);
			//判断是否已经订阅
			if(mRankingInfo.attentStatus.equalsIgnoreCase("1")){
				//已经订阅
		    	mViewHolder.subscriptionBtn.setText("已订");
				mViewHolder.subscriptionBtn.setBackgroundResource(R.drawable.btn_subscription_bg_select);
		    }else{
		    	mViewHolder.subscriptionBtn.setText("订阅");
				mViewHolder.subscriptionBtn.setBackgroundResource(R.drawable.btn_subscription_bg_normal);
		    }
		}
		
		mViewHolder.subscriptionBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The button is made unclickable before the callback, and nothing in this adapter
				// makes it clickable again; the TextView is passed to the listener along with the
				// userId and position.
				v.setClickable(false);
				if(subscriptionListener != null){
					// The choice follows the text on the button rather than the stored
					// attentStatus.
					if(((TextView)v).getText().equals("已订")){
						//取消订阅
						subscriptionListener.cancelSubscription(getGroup().get(position).userId,position,(TextView)v);
					}else{
						//订阅某人
						subscriptionListener.succeedSubscription(getGroup().get(position).userId,position,(TextView)v);
					}
				}
			}
		});
		
		return convertView;
	}
	
	/**
	 *  订阅回调
	 *
	 */
	public interface setSubscriptionListener{
		/**
		 *  添加订阅
		 */
		public void succeedSubscription(String userId,int position,TextView view);
		/**
		 *  取消订阅
		 */
		public void cancelSubscription(String userId,int position,TextView view);
	}
	
	public void setOnSubscriptionListener(setSubscriptionListener lis){
		subscriptionListener = lis;
	}

	/**
	 * Takes effect on the next bind of each row.
	 */
	public void setLoginUserId(String loginId){
		loginUserId = loginId;
	}

	private class ViewHolder {
		ImageView rankingFlag;
		CircleArcs faceImage;
		TextView userName,fansNum,money,ranking,subscriptionBtn;//播币等于
		
	}
}
