/*
 * Popup that lists ActionPopupItem rows in a ListView above a cancel button and is shown at the
 * bottom of the anchor's window. addAction and cleanAction change the item list and set a dirty
 * flag. show rebuilds the adapter only while that flag is set. Tapping a row marks it as the
 * single selected item, but only when a listener is present. Either way the popup then notifies
 * the listener and closes. Cancel runs the optional dismiss listener and then closes the popup.
 */
package com.lorlenor.xzb.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorlenor.xzb.R;
import com.lorlenor.xzb.views.ActionPopupItem;

import java.util.ArrayList;

public class ButtomPopup extends PopupWindow {

	/**
	 * 屏幕的高度和宽度
	 */
	private int mScreenHeight;
	private int mScreenWidth;
	private View.OnClickListener dismissClickListener;
	private Context mContext;
	private ListView mListView;
	private TextView cancel;
	
	private OnPopupItemOnClickListener mItemOnClickListener;
	
	protected final int LIST_PADDING = 10;
	private Rect mRect = new Rect();
	private final int[] mLocation = new int[2];

	private int popupGravity = Gravity.BOTTOM;

	private ArrayList<ActionPopupItem> mActionItems = new ArrayList<ActionPopupItem>();

	/**
	 * True once the item list changes after the adapter was last built; show reads it so rows are
	 * rebuilt only when needed.
	 */
	private boolean mIsDirty;

	public ButtomPopup(Context context, int width, int height,
			OnPopupItemOnClickListener listener) {
		super(context);
		this.mContext = context;
		this.mItemOnClickListener = listener;
		// The content view must be set before initUI, which finds the list and cancel button
		// inside it.
		setContentView(LayoutInflater.from(context).inflate(R.layout.actionsheet_popup, null));
		this.setWidth(width);
		this.setHeight(height);
		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(true);
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new BitmapDrawable());

		this.update();
		mScreenWidth = ScreenUtils.getScreenWidth(context);
		mScreenHeight = ScreenUtils.getScreenHeight(context);
		initUI();

	}
	private void initUI() {
		mListView = (ListView) getContentView().findViewById(R.id.listview);
		mListView.setVerticalScrollBarEnabled(true);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View arg1,
					int position, long arg3) {
				// With no listener the tap neither changes the selection nor reports anything, but
				// the popup still closes.
				if (mItemOnClickListener != null) {
					// Selection is updated first, so the listener already sees the tapped item
					// with mItemSelected true.
					controlPopSelect(position);
					mItemOnClickListener.onPopupItemClick(mActionItems
							.get(position), position);

				}
				dismiss();
			}
		});
		cancel = (TextView) getContentView().findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (dismissClickListener != null) {
					dismissClickListener.onClick(arg0);
				}
				dismiss();
			}
		});
	}

	public View.OnClickListener getDismissClickListener() {
		return dismissClickListener;
	}

	public void setDismissClickListener(View.OnClickListener dismissClickListener) {
		this.dismissClickListener = dismissClickListener;
	}

	/**
	 * 控制选择
	 */
	private void controlPopSelect(int currPos) {
		// Leaves exactly one item selected: all flags are cleared, then currPos is set, and the
		// adapter is rebuilt so the check images follow. currPos outside the list throws.
		for (ActionPopupItem extItem : mActionItems) {
			extItem.mItemSelected = false;
		}
		mActionItems.get(currPos).mItemSelected = true;
		populateActions();
	}
	public void resetPopSelect() {
		// Only clears flags; it neither rebuilds the adapter nor sets the dirty flag, so rows
		// already built keep their check image until the next rebuild.
		for (ActionPopupItem extItem : mActionItems) {
			extItem.mItemSelected = false;
		}
	}
	private void populateActions() {
		// Clears the flag before building, because this new adapter reads mActionItems directly,
		// not a copy.
		mIsDirty = false;
		mListView.setAdapter(new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// View-holder pattern: a recycled convertView keeps its child views in its tag, so
				// findViewById runs only when a row is first inflated.
				PopHolder popHolder = null;
				if (convertView == null) {
					popHolder = new PopHolder();
					convertView = View.inflate(mContext,
							R.layout.item_pop_action, null);
					popHolder.actionInfo = (TextView) convertView
							.findViewById(R.id.action_info);
					popHolder.actionImage = (ImageView)convertView.findViewById(R.id.action_image);
					convertView.setTag(popHolder);
				} else {
					popHolder = (PopHolder) convertView.getTag();
				}
				if (1 == this.getCount()) {
					popHolder.actionInfo
							.setBackgroundResource(R.drawable.btn_dialog_special);
				}else if (2 == this.getCount()) {
					if(position == 0) {
						popHolder.actionInfo
								.setBackgroundResource(R.drawable.btn_dialog_special);
					}else if (1 == position) {
						popHolder.actionInfo
								.setBackgroundResource(R.drawable.btn_dialog_special);
					}

				} else {
					if (position == 0) {
						popHolder.actionInfo
								.setBackgroundResource(R.drawable.btn_dialog_special);
					} else if (this.getCount() - 1 == position) {
						popHolder.actionInfo
								.setBackgroundResource(R.drawable.btn_dialog_special);
					} else {
						popHolder.actionInfo
								.setBackgroundResource(R.drawable.btn_dialog_special);
					}

				}

				ActionPopupItem extItem = mActionItems.get(position);
				popHolder.actionInfo.setText(extItem.mTitle);
				// Top-special rows are shown disabled and grey (#a0a0a0); isEnabled below also
				// returns false for them, so the ListView ignores their clicks.
				if(extItem.isTopSpecial){
					popHolder.actionInfo.setEnabled(false);
					popHolder.actionInfo.setTextColor(Color.parseColor("#a0a0a0"));
				}
				// Visibility is set in both branches, because a recycled row may still show the
				// previous item's check image.
				if(extItem.mItemSelected){
					popHolder.actionImage.setVisibility(View.VISIBLE);
				}else{
					popHolder.actionImage.setVisibility(View.GONE);
				}

				return convertView;
			}

			@Override
			public long getItemId(int arg0) {
				return arg0;
			}

			@Override
			public Object getItem(int arg0) {
				return mActionItems.get(arg0);
			}

			@Override
			public int getCount() {
				return mActionItems.size();
			}

			@Override
			public boolean areAllItemsEnabled() {
				return true;
			}

			@Override
			public boolean isEnabled(int position) {
				// 置顶的特殊条目不可点击
				if (mActionItems.get(position).isTopSpecial) {
					return false;
				} else {
					return true;
				}
			}
		});

	}


	/**
	 * 添加条目
	 * @param action      条目实体对象
	 */
	public void addAction(ActionPopupItem action) {

		// Null is ignored; the same item may be added more than once and shows as a row each time.
		if (action != null) {
			mActionItems.add(action);
			mIsDirty = true;
		}

	}

	/**
	 * 清除所有条目
	 */
	public void cleanAction() {

		// Clearing an already empty list leaves the dirty flag as it was.
		if (!mActionItems.isEmpty()) {
			mActionItems.clear();
			mIsDirty = true;
		}

	}

	/**
	 * 取得指定条目
	 * @param position  条目索引
	 * @return 条目，索引越界时为null
	 */
	public ActionPopupItem getAction(int position) {

		// Out-of-range indexes return null instead of throwing.
		if (position < 0 || position >= mActionItems.size())
			return null;

		return mActionItems.get(position);
	}

	public void show(View anchor) {

		// Example: after two addAction calls the first show builds the adapter once; a second show
		// with no changes reuses it.
		if (mIsDirty) {
			populateActions();
		}
		
		// The zero offsets place the popup at the bottom edge of the anchor's window, not relative
		// to the anchor view itself.
		showAtLocation(anchor, popupGravity, 0, 0);
		
	}

	/**
	 * Holds the text and check image of one row; it is stored as that row view's tag.
	 */
	class PopHolder {
		TextView actionInfo;
		ImageView actionImage;
	}

	/**
	 * Receives the tapped item and its index, after its selection flag has been set.
	 */
	public interface OnPopupItemOnClickListener {
		void onPopupItemClick(ActionPopupItem item, int position);
	}

}
