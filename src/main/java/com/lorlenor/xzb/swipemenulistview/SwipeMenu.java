package com.lorlenor.xzb.swipemenulistview;

/**
 * The menu that a SwipeMenuCreator fills.
 */
public class SwipeMenu {
}
