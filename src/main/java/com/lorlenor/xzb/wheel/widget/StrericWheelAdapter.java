/*
 * Serves a fixed string array by index; getItem throws for any index outside 0 to length − 1.
 */
package com.lorlenor.xzb.wheel.widget;

/**
 * The strings that a WheelView turns through.
 */
public class StrericWheelAdapter {
	private final String[] items;

	public StrericWheelAdapter(String[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public String getItem(int index) {
		return items[index];
	}
}
