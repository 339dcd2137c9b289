/*
 * One-method callback interface whose create method is handed a SwipeMenu to work on.
 */
package com.lorlenor.xzb.swipemenulistview;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
