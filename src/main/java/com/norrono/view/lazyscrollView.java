package com.norrono.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that reports reaching its top, scrolling, and reaching the end of its child, once
 * per arrival at the end, so callers can load the next page there.
 */
public class lazyscrollView extends ScrollView {

	public interface OnScrollListener {
		void onTop();

		void onScroll();

		void onBottom();

		void onAutoScroll();
	}

	private View view;
	private OnScrollListener onScrollListener;
	private boolean atBottom = false;

	public lazyscrollView(Context context) {
		super(context);
	}

	public lazyscrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public lazyscrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Binds the single child whose end is watched.
	 */
	public void getView() {
		// This must be called after the child is added. Until then view stays null and
		// onScrollChanged reports nothing.
		this.view = getChildAt(0);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (view == null || onScrollListener == null) {
			return;
		}
		// This runs on every scroll change, before the position checks, so it also fires at the
		// end where the method returns early.
		onScrollListener.onAutoScroll();
		// The end is reached when the scroll offset plus the height inside the padding covers the
		// child. For example, a height of 800 with no padding and a child 2000 tall is at the end
		// from t = 1200.
		if (t + getHeight() - getPaddingTop() - getPaddingBottom() >= view.getMeasuredHeight()) {
			if (!atBottom) {
				atBottom = true;
				onScrollListener.onBottom();
			}
			return;
		}
		atBottom = false;
		if (t <= 0) {
			onScrollListener.onTop();
		} else {
			onScrollListener.onScroll();
		}
	}
}
