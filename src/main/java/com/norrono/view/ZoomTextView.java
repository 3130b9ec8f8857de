package com.norrono.view;

import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Pinch zoom of a TextView's text size inside a scroll view: each pinch step changes the size
 * by scale px, between 14sp and 24sp. One finger still scrolls; a new instance replaces the
 * touch listener of the one before.
 */
public class ZoomTextView {

	private TextView textView;
	private int scale;
	private float oldDist;
	private boolean zoom = false;

	public ZoomTextView(ScrollView scrollView, TextView textView, int scale) {
		this.textView = textView;
		this.scale = scale;
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return zoom(event);
			}
		});
	}

	private boolean zoom(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_POINTER_DOWN:
			if (event.getPointerCount() == 2) {
				oldDist = spacing(event);
				zoom = true;
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (zoom && event.getPointerCount() >= 2) {
				float newDist = spacing(event);
				float step = 10 * textView.getResources().getDisplayMetrics().density;
				if (Math.abs(newDist - oldDist) > step) {
					float min = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, textView.getResources().getDisplayMetrics());
					float max = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, textView.getResources().getDisplayMetrics());
					float size = textView.getTextSize() + (newDist > oldDist ? scale : -scale);
					size = Math.max(min, Math.min(max, size));
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
					oldDist = newDist;
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean was = zoom;
			zoom = false;
			return was && event.getActionMasked() == MotionEvent.ACTION_POINTER_UP;
		}
		return false;
	}

	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
