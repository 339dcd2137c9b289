/*
 * Keeps a clear mark in step with the text by checking again after every edit, and treats a touch
 * released over that mark as a request to empty the field. The mark is one drawable, sized to the
 * text size and placed in the right compound-drawable slot. The same watcher reports each new text
 * to the optional listener.
 */
package com.lorlenor.xzb.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear mark on the right while it holds text; tapping the mark empties it.
 * Every change of the text is passed to the OnTextChangedListener.
 */
public class ClearableEditText extends EditText {
	public interface OnTextChangedListener {
		void onTextChanged(EditText view, String text);
	}

	private final Drawable clear;
	private OnTextChangedListener listener;

	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		clear = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		int size = (int) getTextSize();
		// setCompoundDrawables uses the bounds as given, so they must be set here; the mark is a
		// square one text-size wide.
		clear.setBounds(0, 0, size, size);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				showClear();
				if (listener != null) {
					listener.onTextChanged(ClearableEditText.this, s.toString());
				}
			}
		});
		// Text given in XML is set by the super constructor before the watcher exists, so this
		// call shows the mark for it.
		showClear();
	}

	public void setOnTextChangedListener(OnTextChangedListener listener) {
		this.listener = listener;
	}

	private void showClear() {
		Drawable[] d = getCompoundDrawables();
		// Only the right slot changes; the left, top and bottom drawables are passed back
		// untouched.
		setCompoundDrawables(d[0], d[1], length() > 0 ? clear : null, d[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The hit test applies only while the mark is shown (identity check) and measures from the
		// right edge: width 300, right padding 10 and a 40px mark accept x ≥ 250.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == clear
				&& event.getX() >= getWidth() - getPaddingRight() - clear.getBounds().width()) {
			// Emptying the text goes through the watcher, which hides the mark and passes "" to
			// the listener.
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
