/*
 * A full-screen, three-page image guide. Opening it immediately records in shared preferences that
 * first use is over. The pages are loaded by resource name. On the last page the user reaches the
 * next screen by clicking, or by scrolling past the right end, which is reported through
 * CustomViewPager's listener. Either path launches the next class and finishes this activity.
 */
package com.lorlenor.xzb.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.CustomViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorlenor.xzb.R;
import com.lorlenor.xzb.control.SPConstants;
import com.lorlenor.xzb.control.base.BaseAct;
import com.lorlenor.xzb.fragment.MainFragment;

public class GuideViewActivity extends BaseAct implements CustomViewPager.OnRightEndScrollListener,View.OnClickListener{

	private CustomViewPager mViewPager;
	private RelativeLayout rlpage;
	/**
	 * Holds 2 only while the last page is selected, otherwise 0; onClick uses it to allow leaving.
	 */
	private int currIndex = 0;
	private SharedPreferences sp;
	private String input_account;
	private String realPwd;
	private String LOGIN_IMAGE_URL = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The fullscreen flag is set before super.onCreate and setContentView so the window is
		// laid out without a status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,// 设置全屏
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);

		sp = SPConstants.getDefaultSP();
		SharedPreferences.Editor editor = sp.edit();
		// The flag is written on opening, not on completion, so it is stored even if the user
		// leaves mid-guide.
		editor.putBoolean("IS_First_USE", false);
		editor.commit();
		input_account = sp.getString("LOGIN_ACCOUNT", null);
		realPwd = sp.getString("LOGIN_PWD", null);
		LOGIN_IMAGE_URL = sp.getString("LOGIN_IMAGE_URL", null);

		rlpage = (RelativeLayout) findViewById(R.id.rl_page);
		mViewPager = (CustomViewPager) findViewById(R.id.whatsnew_viewpager);
		mViewPager.setRightEndScrollListener(this);
		PagerAdapter mPagerAdapter = new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				return 3;
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView((View) object);
			}

			@Override
			public Object instantiateItem(View container, int position) {
				LayoutInflater inflater = LayoutInflater.from(container
						.getContext());
				ImageView pView = (ImageView) inflater.inflate(
						R.layout.guide_img_item,
						(ViewPager) container, false);
				// Resolves drawables guide_0, guide_1 and guide_2 by name for positions 0 to 2.
				int imgId = getResources().getIdentifier(
						"guide_" + position, "drawable", getPackageName());
				pView.setImageResource(imgId);
				pView.setScaleType(ImageView.ScaleType.FIT_XY);
				((ViewPager) container).addView(pView);
				return pView;
			}
		};

		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// Page 2 is the last of the three pages from getCount, and it shows the extra
				// layout.
				if (position == 2) {
					rlpage.setVisibility(View.VISIBLE);
					currIndex = 2;
				} else {
					rlpage.setVisibility(View.GONE);
					currIndex = 0;
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

	public void startbutton(View v) {
		onfinish(MainFragment.class);
	}

	@Override
	public void onRightEndScrollListener() {
		startbutton(null);
	}

	@Override
	public void onClick(View v) {
		if(currIndex==2){
			startbutton(null);
		}
	}
	/**
	 * Starts the given class, then finishes this activity so Back does not return to the guide.
	 */
	private void onfinish(Class<?> cls) {
		System.gc();
		Intent intent = new Intent();
		intent.setClass(this, cls);
		startActivity(intent);
		finish();
	}
}
