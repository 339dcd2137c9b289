package com.lorlenor.xzb.swipemenulistview;

/**
 * The menu that a SwipeMenuCreator fills. Nothing in the app builds one yet, so it holds nothing.
 */
public class SwipeMenu {
}
