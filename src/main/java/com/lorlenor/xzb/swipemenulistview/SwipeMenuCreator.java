package com.lorlenor.xzb.swipemenulistview;

/**
 * Single-method callback, so it can be given as an anonymous class or lambda.
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
