/*
 * Reports every scroll change to a parent pullToRefreshLayoutView, which then checks for the end,
 * and answers canPullDown and canPullUp from the first and last attached rows.
 */
package com.norrono.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.norrono.comm.Pullable;

/**
 * ListView that tells pullToRefreshLayoutView when it is at its top or has its last row in view.
 */
public class pullableListView extends ListView implements Pullable {

	public pullableListView(Context context) {
		super(context);
	}

	public pullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public pullableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Only a direct parent of that type is told; under any other parent, scrolling notifies
		// nobody.
		if (getParent() instanceof pullToRefreshLayoutView) {
			((pullToRefreshLayoutView) getParent()).onPullableScroll();
		}
	}

	@Override
	public boolean canPullDown() {
		// An empty list counts as both at its top and at its end.
		if (getCount() == 0) {
			return true;
		}
		View first = getChildAt(0);
		return getFirstVisiblePosition() == 0 && first != null && first.getTop() >= 0;
	}

	@Override
	public boolean canPullUp() {
		if (getCount() == 0) {
			return true;
		}
		// getChildAt counts attached rows only, so the index is last minus first visible position:
		// with rows 10 to 14 visible, child 4.
		View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
		return getLastVisiblePosition() == getCount() - 1 && last != null
				&& last.getBottom() <= getHeight();
	}
}
