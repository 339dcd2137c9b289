/*
 * Builds a dialog with no title bar from an inflated layout, with a title, a hint and two text
 * buttons, and offers setters that change those texts or attach click listeners to the buttons.
 * Every setter returns the same dialog, so calls can be chained before show().
 */
package com.lorlenor.xzb.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorlenor.xzb.R;

public class DialogClass extends Dialog {

	private TextView mDialogTitle;
	private TextView mDialogHint;

	private TextView mDialogCancel;
	private TextView mDialogOK;

	public DialogClass(Context context) {
		super(context, R.style.processDialog);
		View dview = View.inflate(context, R.layout.dialog_playrecord_layout,
				null);
		// The window feature has to be requested before setContentView adds content, or Android
		// throws, so this order must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(dview);
		mDialogTitle = (TextView) dview.findViewById(R.id.dialog_title);
		mDialogHint = (TextView) dview.findViewById(R.id.dialog_hint);
		mDialogCancel = (TextView) dview.findViewById(R.id.dialog_cancel);
		mDialogOK = (TextView) dview.findViewById(R.id.dialog_ok);
		// Default labels come from resources here; setDialogOK(int) and setDialogCancel(int)
		// overwrite them later.
		mDialogCancel.setText(R.string.cache_cancel);
		mDialogOK.setText(R.string.cache_ok);
		
	}
	
	public DialogClass setDialogHint( int strId){
		mDialogHint.setText(strId);
		return this;
		
	}
	
	public DialogClass setDialogTitle( int strId){
		mDialogTitle.setText(strId);
		return this;
		
	}
	
	public DialogClass setDialogHint( String hint){
		mDialogHint.setText(hint);
		return this;
		
	}

	public DialogClass setDialogTitle( String title){
		mDialogTitle.setText(title);
		return this;
		
	}
	
	public DialogClass setDialogOK( int strId){
		mDialogOK.setText(strId);
		
		return this;
		
	}
	
	public DialogClass setDialogCancel( int strId){
		mDialogCancel.setText(strId);
		
		return this;
		
	}
	
	/**
	 * Nothing in this class closes the dialog on a click, so the listener has to call dismiss()
	 * itself.
	 */
	public DialogClass setDialogOK( View.OnClickListener listener){
		mDialogOK.setOnClickListener(listener);
		return this;
		
	}
	
	public DialogClass setDialogCancel( View.OnClickListener listener){
		mDialogCancel.setOnClickListener(listener);
		return this;
		
	}
	

}
