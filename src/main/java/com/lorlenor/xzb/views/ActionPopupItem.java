/*
 * Holds one popup row's data in public fields that the popups read and change directly; the
 * constructor never sets the drawable, so it stays null until assigned.
 */
package com.lorlenor.xzb.views;

import android.graphics.drawable.Drawable;

/**
 * One row of TitlePopup/ButtomPopup. A top-special row is a disabled title row.
 */
public class ActionPopupItem {
	public CharSequence mTitle;
	public boolean isTopSpecial;
	public int mItemValue;
	public boolean mItemSelected;
	public Drawable mDrawable;

	public ActionPopupItem(CharSequence title, boolean isTopSpecial, int itemValue, boolean itemSelected) {
		this.mTitle = title;
		this.isTopSpecial = isTopSpecial;
		this.mItemValue = itemValue;
		this.mItemSelected = itemSelected;
	}
}
