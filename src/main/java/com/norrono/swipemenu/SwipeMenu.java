package com.norrono.swipemenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons a SwipeMenuCreator adds for one row, in order (the order is the index passed to
 * OnMenuItemClickListener).
 */
public class SwipeMenu {

	private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}
