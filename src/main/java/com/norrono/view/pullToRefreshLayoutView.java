package com.norrono.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.comm.Pullable;

/**
 * Holds one Pullable child. Pulling down at its top calls onRefresh; pulling up at its end, or
 * scrolling its last row into view, shows a loading footer and calls onLoadMore until
 * loadmoreFinish is called.
 */
public class pullToRefreshLayoutView extends RelativeLayout {

	public interface OnRefreshListener {
		void onRefresh(pullToRefreshLayoutView pullToRefreshLayout);

		void onLoadMore(pullToRefreshLayoutView pullToRefreshLayout);
	}

	private OnRefreshListener mListener;
	private TextView loadView;
	private boolean loading = false;
	private boolean atEnd = false;
	private boolean checkPosted = false;
	private float downY;
	// 0 none, 1 pulled down, 2 pulled up
	private int pullState = 0;

	public pullToRefreshLayoutView(Context context) {
		super(context);
	}

	public pullToRefreshLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public pullToRefreshLayoutView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		loadView = new TextView(getContext());
		loadView.setText("正在加载...");
		loadView.setGravity(Gravity.CENTER);
		loadView.setTextColor(Color.WHITE);
		loadView.setBackgroundColor(0x99000000);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		loadView.setPadding(0, pad, 0, pad);
		loadView.setVisibility(View.GONE);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The footer is added last and aligned to the bottom, so it lies over the end of the list.
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(loadView, lp);
	}

	/**
	 * pullableListView calls this on every scroll and layout, so reaching the end without a drag
	 * (fling, setSelection, smooth scroll) also loads more.
	 */
	void onPullableScroll() {
		// Many scroll and layout callbacks in one looper pass collapse into one posted check. The
		// flag is cleared when the check runs.
		if (!checkPosted) {
			checkPosted = true;
			post(checkEnd);
		}
	}

	private Runnable checkEnd = new Runnable() {
		@Override
		public void run() {
			checkPosted = false;
			// This cast is sound because getPullableView returns only a Pullable child or null.
			Pullable p = (Pullable) getPullableView();
			if (p == null) {
				return;
			}
			// Only a list that does not fit on screen counts as scrolled to its end.
			boolean end = p.canPullUp() && !p.canPullDown();
			// This loads only on arriving at the end. Staying there, or an empty list (both pulls
			// true), does not repeat the call.
			if (end && !atEnd) {
				loadMore();
			}
			atEnd = end;
		}
	};

	private View getPullableView() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof Pullable) {
				return getChildAt(i);
			}
		}
		return null;
	}

	private void loadMore() {
		// While a load is open, further triggers are dropped until loadmoreFinish. Without a
		// listener nothing is marked as loading.
		if (loading || mListener == null) {
			return;
		}
		loading = true;
		if (loadView != null) {
			loadView.setVisibility(View.VISIBLE);
		}
		mListener.onLoadMore(this);
	}

	/**
	 * Ends a load: 0 means the page came in, any other code shows msg (e.g. 5, no more data).
	 */
	public void loadmoreFinish(int state, String msg) {
		loading = false;
		if (loadView != null) {
			loadView.setVisibility(View.GONE);
		}
		// An empty or null message shows no toast, even for a nonzero state.
		if (state != 0 && msg != null && msg.length() > 0) {
			Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Pullable p = (Pullable) getPullableView();
		if (p != null) {
			// 40 dp of travel counts as a pull, which is 80 px at density 2.
			float pull = 40 * getResources().getDisplayMetrics().density;
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				pullState = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - downY;
				if (dy > pull && p.canPullDown()) {
					pullState = 1;
				} else if (dy < -pull && p.canPullUp()) {
					pullState = 2;
				} else {
					pullState = 0;
					// In the middle of the list the start point follows the finger. The pull
					// distance then counts only from where the list reached its top or end, not
					// from the original touch.
					if (!p.canPullDown() && !p.canPullUp()) {
						downY = ev.getY();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// No caller ends a refresh, so pull-down only reports it and shows nothing.
				if (pullState == 1 && mListener != null) {
					mListener.onRefresh(this);
				} else if (pullState == 2) {
					loadMore();
				}
				pullState = 0;
				break;
			case MotionEvent.ACTION_CANCEL:
				pullState = 0;
				break;
			}
		}
		// Every event still goes to the children, so the list scrolls as usual. This layout only
		// watches.
		return super.dispatchTouchEvent(ev);
	}
}
