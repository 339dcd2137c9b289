/*
 * A focusable PopupWindow that shows a list or grid of ActionPopupItem entries below an anchor
 * view. addAction and cleanAction mark the popup dirty, and show() rebuilds the adapter only when
 * it is dirty, then sizes and places the window. Tapping a row dismisses the popup before the item
 * and its position go to the OnItemOnClickListener. Rows come from a caller-supplied
 * TitlePopupItemListener or from the item layout, showing the title and an optional compound
 * drawable. When a TitleBarHelper is attached, dismissing also clears titleshow and resets the
 * title bar's right icon.
 */
package com.lorlenor.xzb.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorlenor.xzb.R;
import com.lorlenor.xzb.help.views.TitleBarHelper;
import com.lorlenor.xzb.utils.UiHelper;

import java.util.ArrayList;

/**
 * popuwindow弹出窗口
 */
public class TitlePopup extends PopupWindow
{
	/** 图标左边 */
	public static final int IMAGE_POS_LEFT = 1;
	/** 图标顶部 */
	public static final int IMAGE_POS_TOP = 2;
	/** 图标右边 */
	public static final int IMAGE_POS_RIGHT = 3;
	/** 图标底部 */
	public static final int IMAGE_POS_BOTTOM = 4;
	/** 图标隐藏 */
	public static final int IMAGE_POS_NONE = 0;
	public static final int POPUP_TYPE_LISTVIEW = 1;
	public static final int POPUP_TYPE_GRIDVIEW = 2;
	/**
	 * Horizontal inset in pixels used when show() computes the x position.
	 */
	protected final int LIST_PADDING = 10;
	private int[] mLocation = new int[2];
	private int mScreenWidth, mScreenHeight;

	private int popupGravity = Gravity.NO_GRAVITY;
	/**
	 * Set when the item list changes; tells show() to rebuild the adapter before displaying.
	 */
	private boolean mIsDirty;

	private ArrayList<ActionPopupItem> mActionItems = new ArrayList<ActionPopupItem>();
	private OnItemOnClickListener mItemOnClickListener;
	private int mImagePosition = IMAGE_POS_NONE;
	private int mDrawablePadding = 10;
	private int mItemLayoutResID = 0;	
	private int mPopupType = POPUP_TYPE_LISTVIEW;
	private Context mContext;
    private AbsListView mListView;
	private LinearLayout title_popu_linear;
    /**
     * Public state set by callers; dismiss() clears titleshow and resets the right icon only when
     * titleBarHelper is not null.
     */
    public boolean titleshow = false;
    public TitleBarHelper titleBarHelper;
	private TitlePopupItemListener mTitlePopupItemListener;
	/**
	 * 构造器
	 */
	public TitlePopup(Context context, int popupType, OnItemOnClickListener listener){
		super(context);
		mContext = context;
		mPopupType = popupType;
		int layoutResID;
		// Any popup type other than POPUP_TYPE_LISTVIEW falls back to the grid layouts.
		if (mPopupType == POPUP_TYPE_LISTVIEW)
		{
			layoutResID = R.layout.title_popup;
			mItemLayoutResID = R.layout.title_popup_item;		
		}else
		{
			layoutResID = R.layout.title_popup_grid;
			mItemLayoutResID = R.layout.title_popup_grid_item;
		}
		// A width and height of -1 equal MATCH_PARENT; show() later replaces a height still at -1
		// with the space below the anchor.
		initUI(layoutResID, listener, -1, -1);
	}
	
	/**
	 * 构造器
	 */
	public TitlePopup(Context context, int popupType, OnItemOnClickListener listener, int layoutResID)
	{
		super(context);
		mContext = context;
		mPopupType = popupType;
		if (mPopupType == POPUP_TYPE_LISTVIEW)
			mItemLayoutResID = R.layout.title_popup_item;		
		else
			mItemLayoutResID = R.layout.title_popup_grid_item;
		initUI(layoutResID, listener, -1, -1);
	}
	
	/**
	 * 构造器
	 */
	public TitlePopup(Context context, int popupType, OnItemOnClickListener listener, int layoutResID, int itemLayoutResID)
	{
		super(context);
		mContext = context;
		mPopupType = popupType;
		mItemLayoutResID = itemLayoutResID;
		initUI(layoutResID, listener, -1, -1);
	}
	
	/**
	 * 构造器
	 */
	public TitlePopup(Context context, OnItemOnClickListener listener)
	{
		this(context, POPUP_TYPE_LISTVIEW, listener);
	}

	/**
	 * 初始化界面
	 */
	private void initUI(int layoutResID, OnItemOnClickListener listener, int width, int height)
	{
		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(true);

		mScreenWidth = UiHelper.getDisplayMetrics(mContext).widthPixels;
		mScreenHeight = UiHelper.getDisplayMetrics(mContext).heightPixels;

		// 设置回调监听
		mItemOnClickListener = listener;

		// bg
		this.setBackgroundDrawable(new BitmapDrawable());

		// size
		this.setWidth(width);
		this.setHeight(height);

		// view
		this.setContentView(LayoutInflater.from(mContext).inflate(layoutResID,
				null));

		// Every content layout passed in must contain an AbsListView with id title_list, such as a
		// ListView or GridView, and a LinearLayout with id title_popu_linear.
		mListView = (AbsListView) getContentView()
				.findViewById(R.id.title_list);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// 隐藏弹窗
				TitlePopup.this.dismiss();

				// The window is dismissed before the callback runs, so the popup is already closed
				// when the listener is called.
				if (mItemOnClickListener != null)
					mItemOnClickListener.onItemClick(
							mActionItems.get(position), position);
			}
		});
		title_popu_linear = (LinearLayout) getContentView()
				.findViewById(R.id.title_popu_linear);
		// Taps on this layout that the list does not consume close the popup.
		title_popu_linear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				TitlePopup.this.dismiss();
			}
		});
	}

	/**
	 * 隐藏菜单
	 */
	@Override
	public void dismiss()
	{
		if(this.titleBarHelper!=null){
			titleshow = false;
			this.titleBarHelper.setTitleRightIv(R.drawable.fangxiang);
		}
		super.dismiss();
	}

	/**
	 * 显示弹出列表
	 */
	public void show(View view)
	{

		// 获取需要在其下方显示的控件的位置信息
		view.getLocationOnScreen(mLocation);
		// 在控件下方显示
		int bottom = mLocation[1] + view.getHeight();
		
		if (mIsDirty){
			populateActions();
		}
		// Only a height still at -1 is replaced: a screen height of 1920 with the anchor's bottom
		// at 200 gives 1720.
		if (-1 == getHeight()){
			setHeight(mScreenHeight - bottom);
		}
		// x is the screen width minus LIST_PADDING minus half the popup width. With a width of -1
		// the half is 0 by integer division, so a 1080-pixel screen gives x = 1070. y is the
		// anchor's bottom.
		this.showAtLocation(view, popupGravity, mScreenWidth 
						- LIST_PADDING - (getWidth() / 2), bottom);
		
	}

	public void addAction(ActionPopupItem action)
	{
		// Null items are ignored; the same item added twice appears as two rows.
		if (action != null)
		{
			mActionItems.add(action);
			mIsDirty = true;
		}
	}

	
	public void cleanAction()
	{
		if (!mActionItems.isEmpty())
		{
			mActionItems.clear();
			mIsDirty = true;
		}
	}

	
	public ActionPopupItem getAction(int position)
	{
		// Returns null instead of throwing for an index outside the current items.
		if (position < 0 || position >= mActionItems.size())
			return null;
		return mActionItems.get(position);
	}
	
	
	public void setItemImageStyle(int imagePosition)
	{
		this.mImagePosition = imagePosition;
	}
	
	
	/**
	 * Both values are read each time a row is bound, so a change shows on rows bound afterwards.
	 */
	public void setItemImageStyle(int imagePosition, int drawablePadding)
	{
		this.mImagePosition = imagePosition;
		this.mDrawablePadding = drawablePadding;
	}
	
	
	/**
	 * 设置自定义菜单项界面
	 */
	public void setTitlePopupItemListener(TitlePopupItemListener titlePopupItemListener)
	{
		mTitlePopupItemListener = titlePopupItemListener;
	}
	
	/**
	 * 重新绘制Action 内容
	 */
	@SuppressLint("NewApi")
	private void populateActions()
	{
		// Clears the flag first and installs a new adapter backed directly by mActionItems.
		mIsDirty = false;
		mListView.setAdapter(new BaseAdapter()
		{
			public View getView(int position, View convertView, ViewGroup parent)
			{
				View view = null;
				// A custom item listener takes over row creation entirely, and the ViewHolder path
				// below is skipped.
				if (mTitlePopupItemListener != null)
				{
					view = mTitlePopupItemListener.getView(position, convertView, parent);
				}else{
					ViewHolder viewHolder;
					// A recycled row carries its ViewHolder as its tag, so the text view is looked
					// up only when a row is first inflated.
					if (convertView != null)
					{
						view = convertView;
						viewHolder = (ViewHolder) view.getTag();
					}
					else
					{
						LayoutInflater mInflater = LayoutInflater
								.from(mContext);
						view = mInflater.inflate(mItemLayoutResID, null);

						viewHolder = new ViewHolder();

						viewHolder.mItemTextView = (TextView) view
								.findViewById(R.id.mItemTextView);
						view.setTag(viewHolder);
					}
					refreshItem(position, viewHolder);
				}
				
				return view;
			}
			
			private void refreshItem(int position, ViewHolder viewHolder)
			{
				ActionPopupItem item = mActionItems.get(position);
				viewHolder.mItemTextView.setText(item.mTitle);			
				refreshItemTextView(viewHolder.mItemTextView, item);
			} 

			private void refreshItemTextView(TextView textView, ActionPopupItem item)
			{
				// With IMAGE_POS_NONE neither padding nor drawables are touched; otherwise the
				// item's drawable goes on the chosen side at its intrinsic bounds.
				if (mImagePosition != IMAGE_POS_NONE) 
					textView.setCompoundDrawablePadding(mDrawablePadding);

				if (mImagePosition == IMAGE_POS_LEFT)
				{
					textView.setCompoundDrawablesWithIntrinsicBounds(item.mDrawable, null, null, null);
				}else if(mImagePosition == IMAGE_POS_TOP)
				{
					textView.setCompoundDrawablesWithIntrinsicBounds(null, item.mDrawable, null, null);
				}else if(mImagePosition == IMAGE_POS_RIGHT)
				{
					textView.setCompoundDrawablesWithIntrinsicBounds(null, null, item.mDrawable, null);
				}else if(mImagePosition == IMAGE_POS_BOTTOM)
					textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, item.mDrawable);
			}

			
			public long getItemId(int position)
			{
				return position;
			}

			
			public Object getItem(int position)
			{
				return mActionItems.get(position);
			}

			
			public int getCount()
			{
				return mActionItems.size();
			}
		});
	}
	
	public interface OnItemOnClickListener
	{
		public void onItemClick(ActionPopupItem item, int position);
	}

	
	public interface TitlePopupItemListener{
		/** 自定义 item界面*/
		public View getView(int position, View convertView, ViewGroup parent);
	}
	
	
	private class ViewHolder
	{
		TextView mItemTextView;
	}
}
