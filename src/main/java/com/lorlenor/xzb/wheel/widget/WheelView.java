/*
 * The wheel's state is the middle index plus a pixel offset. A drag adds to the offset; each time
 * it passes half a row, the middle index moves one row and the offset drops back by one row.
 * Release animates the offset to zero. Drawing maps each row slot around the middle through
 * indexAt, which wraps when cyclic and gives −1 past the ends otherwise. An adapter must be set
 * before getCurrentItemValue is called.
 */
package com.lorlenor.xzb.wheel.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * Vertical picker: five rows show, the middle one is the current item. Dragging turns the wheel
 * (round and round when cyclic); on release it settles on a row with the given interpolator.
 */
public class WheelView extends View {
	/**
	 * Five rows show; onDraw also paints one extra row above and below, so rows entering during a
	 * drag are already drawn.
	 */
	private static final int VISIBLE = 5;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float itemHeight;
	private StrericWheelAdapter adapter;
	private int current;
	private boolean cyclic;
	private Interpolator interpolator;
	private float offset, lastY;
	private ValueAnimator settle;

	public WheelView(Context context) {
		super(context);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
		paint.setTextAlign(Paint.Align.CENTER);
		// Row height is 2.2 text heights: 18sp at density 2 gives 36px text, 79.2px rows and a
		// preferred height of 396px.
		itemHeight = paint.getTextSize() * 2.2f;
	}

	public void setAdapter(StrericWheelAdapter adapter) {
		this.adapter = adapter;
		// The offset is left as it was; only the index goes back to the first row.
		current = 0;
		invalidate();
	}

	public void setCurrentItem(int index) {
		current = index;
		// Zeroing the offset puts the chosen row exactly in the middle; the index is not
		// range-checked.
		offset = 0;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	public String getCurrentItemValue() {
		return adapter.getItem(current);
	}

	/** Index shown at current + k, or -1 where a non-cyclic wheel has no row. */
	private int indexAt(int k) {
		int n = adapter.getItemsCount(), i = current + k;
		if (cyclic) {
			// The double modulo keeps the result non-negative: with 12 items, i = −1 gives (−1 %
			// 12 + 12) % 12 = 11.
			return ((i % n) + n) % n;
		}
		return i < 0 || i >= n ? -1 : i;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The preferred height is five rows, resolved against the parent's spec; the width follows
		// the default rules.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (itemHeight * VISIBLE), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		float cy = getHeight() / 2f;
		paint.setColor(Color.parseColor("#d6d6d6"));
		canvas.drawLine(0, cy - itemHeight / 2, getWidth(), cy - itemHeight / 2, paint);
		canvas.drawLine(0, cy + itemHeight / 2, getWidth(), cy + itemHeight / 2, paint);
		// The ascent is negative, so subtracting half of ascent plus descent centres each glyph on
		// its row line.
		float shift = (paint.ascent() + paint.descent()) / 2;
		// k runs from −3 to 3: the five visible rows plus one hidden on each side.
		for (int k = -VISIBLE / 2 - 1; k <= VISIBLE / 2 + 1; k++) {
			int i = indexAt(k);
			if (i >= 0) {
				paint.setColor(k == 0 ? Color.parseColor("#333333") : Color.parseColor("#a0a0a0"));
				canvas.drawText(adapter.getItem(i), getWidth() / 2f, cy + offset + k * itemHeight - shift, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Cancelling a running settle lets the finger take over from the current offset, not
			// from where the animation would end.
			if (settle != null) {
				settle.cancel();
			}
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			// Dragging down brings the previous item to the middle, dragging up the next one.
			while (offset > itemHeight / 2 && indexAt(-1) >= 0) {
				current = indexAt(-1);
				offset -= itemHeight;
			}
			// Example with 80px rows: an offset of −130 moves forward one row to −50, then again
			// to 30; a non-cyclic wheel stops at its last row.
			while (offset < -itemHeight / 2 && indexAt(1) >= 0) {
				current = indexAt(1);
				offset += itemHeight;
			}
			// At an end of a non-cyclic wheel the loops stop, so this clamp limits the drag past
			// the end to half a row.
			offset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, offset));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The index was already updated during the drag, so settling only animates the offset
			// to zero and never changes the selection; a null interpolator makes ValueAnimator run
			// linearly.
			settle = ValueAnimator.ofFloat(offset, 0);
			settle.setDuration(300);
			settle.setInterpolator(interpolator);
			settle.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					offset = (Float) animation.getAnimatedValue();
					invalidate();
				}
			});
			settle.start();
			break;
		}
		// Every event is consumed, so the moves and the release that follow a down reach this
		// view.
		return true;
	}
}
