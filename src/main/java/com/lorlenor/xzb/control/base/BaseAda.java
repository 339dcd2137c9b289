/*
 * Base list adapter that keeps its items in its own ArrayList. setGroup copies the given list,
 * while addItems, removeItem and clearGroup change the held list. All of them except
 * clearGroup(false) refresh the view. getItemId is simply the position.
 */
package com.lorlenor.xzb.control.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类,持有数据集合;子类实现 getView。setGroup/addItems 会自行刷新。
 */
public abstract class BaseAda<T> extends BaseAdapter {
	protected Context mContext;
	protected LayoutInflater mInflater;
	private List<T> group = new ArrayList<T>();

	public BaseAda(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	/** 当前数据集合(非拷贝) */
	public List<T> getGroup() {
		return group;
	}

	public void setGroup(List<T> group) {
		this.group = new ArrayList<T>(group);
		notifyDataSetChanged();
	}

	public void addItems(List<T> items) {
		group.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * Pass false when a setGroup follows straight away, since setGroup refreshes anyway.
	 */
	public void clearGroup(boolean notify) {
		group.clear();
		if (notify) {
			notifyDataSetChanged();
		}
	}

	/**
	 * A position outside the list throws IndexOutOfBoundsException from the list.
	 */
	public void removeItem(int position) {
		group.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return group.size();
	}

	@Override
	public T getItem(int position) {
		return group.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
