/*
 * Renders each home-feed section as one row with three parts: a header with the section title, an
 * inner grid of videos driven by its own videoGridViewAdapter, and a tail that shows either an ad
 * image or the top two entries of a ranking. The first position gets a distinct header with a
 * ranking link, while other headers open the section's category page. The adapter also acts as the
 * click listener for the ranking link, the ranking entries and the ranking centre, and onClick
 * tells them apart by view id. The fields itemData, intent, userItem1 and userItem2 are shared by
 * all rows and are overwritten on every bind or click.
 */
package com.lorlenor.xzb.activity.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.cribe.CriberDetailActivity;
import com.lorlenor.xzb.activity.home.BoBiRankingActivity;
import com.lorlenor.xzb.activity.home.ClounRinkingActivity;
import com.lorlenor.xzb.activity.home.bean.HomeRankingBean;
import com.lorlenor.xzb.activity.home.bean.videoListBean;
import com.lorlenor.xzb.activity.navi.ClassificationActivity;
import com.lorlenor.xzb.activity.navi.bean.CategoryNetBean;
import com.lorlenor.xzb.config.UrlConstants;
import com.lorlenor.xzb.control.base.BaseAda;
import com.lorlenor.xzb.control.base.BaseWebViewAct;
import com.lorlenor.xzb.support.tools.BitmapHelp;
import com.lorlenor.xzb.utils.StringTool;
import com.lorlenor.xzb.views.CircleArcs;
import com.lorlenor.xzb.views.InnerGridView;

public class VideoListAdapter extends BaseAda<videoListBean> implements View.OnClickListener{
	
	/**
	 * Holds whichever row was bound last, so the click listeners read getGroup().get(position) at
	 * tap time rather than this field.
	 */
	private videoListBean itemData;
	/**
	 * Each ranking entry carries its user as its tag, so a tap opens the user of the row it was
	 * bound in; onClick reads the tag into these.
	 */
	private HomeRankingBean userItem1,userItem2;

	public VideoListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		VideoListHolder holder = null;
		if (convertView == null) {
			holder = new VideoListHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.videolist_item, null);
			//head
			holder.head = (RelativeLayout) convertView.findViewById(R.id.head_item);
			holder.title = (TextView) convertView
					.findViewById(R.id.title);
			holder.hotImage = (ImageView) convertView
					.findViewById(R.id.hot_image);
			holder.rightText = (TextView) convertView
					.findViewById(R.id.right_text);
			holder.rightImage = (ImageView) convertView
					.findViewById(R.id.right_image);
			holder.ClounRinking = (TextView) convertView
					.findViewById(R.id.ClounRinking);
			//center
			holder.gridview = (InnerGridView) convertView.findViewById(R.id.gridview);
			//tail
			holder.tail = (LinearLayout) convertView.findViewById(R.id.tail_item);
			holder.AD = (ImageView) convertView.findViewById(R.id.tail_item_AD);
			holder.rankingList = (RelativeLayout) convertView.findViewById(R.id.tail_item_rankingList);
			holder.ranking1 = (LinearLayout) convertView.findViewById(R.id.tail_item_ranking1);
			holder.faceImage1 = (CircleArcs) convertView.findViewById(R.id.faceImage1);
			holder.userName1 = (TextView) convertView.findViewById(R.id.userName1);
			holder.money1 = (TextView) convertView.findViewById(R.id.money1);
			holder.rankingCenter = (LinearLayout) convertView.findViewById(R.id.tail_item_ranking_center);
			holder.ranking2 = (LinearLayout) convertView.findViewById(R.id.tail_item_ranking2);
			holder.faceImage2 = (CircleArcs) convertView.findViewById(R.id.faceImage2);
			holder.userName2 = (TextView) convertView.findViewById(R.id.userName2);
			holder.money2 = (TextView) convertView.findViewById(R.id.money2);
			
			convertView.setTag(holder);
		} else {
			holder = (VideoListHolder) convertView.getTag();
		}
		itemData = getGroup().get(position);
		if (itemData != null) {
			// Position 0 is the hot section: it shows the hot image and the ranking link, hides
			// the right-hand text and arrow, and clears the header listener, because a recycled
			// view may still carry the category listener from another position.
			if (position == 0) {
				holder.hotImage.setVisibility(View.VISIBLE);
				holder.ClounRinking.setVisibility(View.VISIBLE);
				holder.rightText.setVisibility(View.GONE);
				holder.rightImage.setVisibility(View.GONE);
				holder.head.setOnClickListener(null);
			} else {
				holder.hotImage.setVisibility(View.GONE);
				holder.ClounRinking.setVisibility(View.GONE);
				holder.rightText.setVisibility(View.VISIBLE);
				holder.rightImage.setVisibility(View.VISIBLE);
				// On every other position, a header tap builds a CategoryNetBean from the row's
				// subjectIcon, typeOneId and subjectName and opens ClassificationActivity with it.
				holder.head.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						intent = new Intent(mContext, ClassificationActivity.class);
						videoListBean item = getGroup().get(position);
						intent.putExtra("category", new CategoryNetBean(item.subjectIcon,item.typeOneId,item.subjectName));
						mContext.startActivity(intent);
					}
				});
			}
			// This listener is attached on every bind, even when initTail hides the ad; at tap
			// time it opens BaseWebViewAct with the row's jumpUrl and a fixed title.
			holder.AD.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					intent = new Intent(mContext,
							BaseWebViewAct.class);
					intent.putExtra("url", getGroup().get(position).jumpUrl);
					intent.putExtra("title", "活动专题");
					mContext.startActivity(intent);
				}
			});
			//赋值头部
			initHead(holder,itemData);
			//赋值grid  videoGridViewAdapter
			initCenter(holder.gridview,itemData);
			//赋值尾部部分
			initTail(holder,itemData);
		}
		return convertView;
	}
	
	/**
	 * 赋值头部
	 * @param holder
	 * @param itemData
	 */
	private void initHead(VideoListHolder holder, videoListBean itemData) {
		// ClounRinking receives the adapter as its listener on every row, but it is visible only
		// at position 0.
		holder.title.setText(itemData.subjectName);
		holder.ClounRinking.setOnClickListener(this);
	}
	
	/**
	 * 赋值grid
	 * @param gridview
	 * @param itemData
	 */
	private void initCenter(InnerGridView gridview, videoListBean itemData) {
		// Each bind creates a new inner adapter for the grid, so no grid data is carried over from
		// the row this view showed before.
		videoGridViewAdapter gridViewAdapter = new videoGridViewAdapter(mContext);
		gridview.setAdapter(gridViewAdapter);
		gridview.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// A null or empty videoList hides the grid entirely; otherwise the list is handed to the
		// inner adapter, which is then notified to redraw.
		if (itemData.videoList != null && itemData.videoList.size() != 0) {
			gridViewAdapter.setGroup(itemData.videoList);
			gridViewAdapter.notifyDataSetChanged();
			gridview.setVisibility(View.VISIBLE);
		} else {
			gridview.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 尾部分配信息
	 * @param holder
	 * @param itemData
	 */
	private void initTail(VideoListHolder holder, videoListBean itemData) {
		// The ad takes precedence: with isGG 1 and both URLs present, the ad is shown and the
		// method returns without touching the ranking. For example, isGG 1 with a null jumpUrl and
		// isPHB 1 with three users falls through to the ranking, which shows only the first two
		// users. If neither condition holds, the whole tail is hidden.
		if (itemData.isGG == 1 && itemData.picUrl != null && itemData.jumpUrl != null) {
			holder.tail.setVisibility(View.VISIBLE);
			holder.AD.setVisibility(View.VISIBLE);
			holder.rankingList.setVisibility(View.GONE);
			BitmapHelp.getBitmapUtils(mContext).display(holder.AD, itemData.picUrl);
			return;
		} else if (itemData.isPHB == 1 && itemData.userList != null && itemData.userList.size() != 0) {
			holder.tail.setVisibility(View.VISIBLE);
			holder.AD.setVisibility(View.GONE);
			holder.rankingList.setVisibility(View.VISIBLE);
			
			// Each entry's user is stored as its tag here so that onClick opens the user of this
			// row, not the one most recently bound.
			userItem1 = itemData.userList.get(0);
			holder.ranking1.setTag(userItem1);
			// The second argument to getBitmapUtils differs from the ad image call, so the faces
			// are loaded through a separately configured BitmapHelp loader.
			BitmapHelp.getBitmapUtils(mContext,true).display(holder.faceImage1, userItem1.picUrl);
			holder.userName1.setText(userItem1.nick);
			holder.money1.setText(StringTool.getTimesString(Long.valueOf(userItem1.bobiTotal)));
			
			// With only one user, the second entry is hidden; its tag and texts keep whatever an
			// earlier binding set, but they are not visible.
			holder.ranking2.setVisibility(itemData.userList.size() > 1 ? View.VISIBLE : View.GONE);
			if (itemData.userList.size() > 1) {
				userItem2 = itemData.userList.get(1);
				holder.ranking2.setTag(userItem2);
				BitmapHelp.getBitmapUtils(mContext,true).display(holder.faceImage2, userItem2.picUrl);
				holder.userName2.setText(userItem2.nick);
				holder.money2.setText(StringTool.getTimesString(Long.valueOf(userItem2.bobiTotal)));
			}
			
			// The three ranking views share the adapter as their listener, and onClick dispatches
			// on their ids.
			holder.ranking1.setOnClickListener(this);
			holder.ranking2.setOnClickListener(this);
			holder.rankingCenter.setOnClickListener(this);
			
		} else {
			holder.tail.setVisibility(View.GONE);
		}
	}
	
	
	
	/**
	 * Caches the row's views, grouped as header, inner grid and tail, so that findViewById runs
	 * only when a row is first inflated.
	 */
	private class VideoListHolder {
		
		RelativeLayout head;
		TextView title,rightText;
		ImageView hotImage,rightImage;
		TextView ClounRinking;
		
		InnerGridView gridview;
		
		LinearLayout tail;
		ImageView AD;
		RelativeLayout rankingList;
		LinearLayout ranking1,rankingCenter,ranking2;
		CircleArcs faceImage1,faceImage2;
		TextView userName1,money1, userName2,money2;
		
	}

	/**
	 * Shared by all of the click handlers; each one assigns a new Intent before starting it.
	 */
	private Intent intent=null;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//查看排行榜
		case R.id.ClounRinking:
			intent = new Intent(mContext, ClounRinkingActivity.class);
			break;
		//查看用户信息
		case R.id.tail_item_ranking1:
			userItem1 = (HomeRankingBean) v.getTag();
			intent = new Intent(mContext, CriberDetailActivity.class);
			intent.putExtra("userId", userItem1.userId);
			intent.putExtra("nick", userItem1.nick);
			break;
		case R.id.tail_item_ranking2:
			userItem2 = (HomeRankingBean) v.getTag();
			intent = new Intent(mContext, CriberDetailActivity.class);
			intent.putExtra("userId", userItem2.userId);
			intent.putExtra("nick", userItem2.nick);
			break;
		case R.id.tail_item_ranking_center:
			intent = new Intent(mContext, BoBiRankingActivity.class);
			intent.putExtra("url", UrlConstants.HTML_HOW_TO_GET_COIN);
			intent.putExtra("title", "播币介绍");
			break;
		default:
			break;
		}
		// The activity is started after the switch, for every id that reaches this method.
		mContext.startActivity(intent);
	}
}
