/*
 * Uses VideoListFragment's loading, paging and panels unchanged, and overrides only its hooks: the
 * adapter, request type 3, the list taken from the result, the empty text and what a tap does.
 */
package com.lorlenor.xzb.views;

import android.content.Intent;

import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.cribe.adapter.morePodcasterAdapter;
import com.lorlenor.xzb.activity.cribe.bean.PersonSpaceBean;
import com.lorlenor.xzb.activity.cribe.bean.morePodcasterBean;
import com.lorlenor.xzb.control.GlobalApp;
import com.lorlenor.xzb.control.base.BaseAda;

import java.util.List;

/**
 * 个人空间的"订阅"页: 该用户订阅的用户(GET_CRIBER_DETAIL type=3)。点一个用户即转到他的个人空间。
 */
@SuppressWarnings("rawtypes")
public class UserListFragment extends VideoListFragment {

	@Override
	protected BaseAda createAdapter() {
		return new morePodcasterAdapter(getActivity());
	}

	@Override
	protected int getType() {
		return 3;
	}

	@Override
	protected List getItems(PersonSpaceBean personSpaceBean) {
		return personSpaceBean.getUserList();
	}

	@Override
	protected int getEmptyText() {
		return R.string.cribe_user_empty_data;
	}

	@Override
	protected void openItem(int position) {
		// Opening a user sends a broadcast on the same action that the base class uses after each
		// load, marked by goToNewPersonSpace and carrying the user id.
		Intent gotoCriberDetail = new Intent("lorlenor.criber.personelplace");
		gotoCriberDetail.putExtra("goToNewPersonSpace", true);
		// The cast relies on createAdapter above filling the adapter with morePodcasterBean rows.
		gotoCriberDetail.putExtra("newPersonSpaceId", ((morePodcasterBean) adapter.getItem(position)).getUserId());
		GlobalApp.getContext().sendBroadcast(gotoCriberDetail);
	}
}
