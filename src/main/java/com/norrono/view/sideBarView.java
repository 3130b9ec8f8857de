/*
 * Draws the 27 labels in equal horizontal bands and maps a touch's y to a band. The touched index
 * is kept in choose, drawn red, shown in the given TextView and passed to the listener; release or
 * cancel clears it and hides the TextView.
 */
package com.norrono.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical A-Z (and #) index bar. While touched it shows the letter in the given TextView and
 * reports each new letter.
 */
public class sideBarView extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private TextView mTextDialog;
	private int choose = -1;
	private Paint paint = new Paint();

	public sideBarView(Context context) {
		super(context);
	}

	public sideBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public sideBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Integer division: a height of 545 gives 20 px bands, leaving 5 px below the last band.
		int singleHeight = getHeight() / letters.length;
		paint.setAntiAlias(true);
		// Text is 80% of the smaller of band height and width, so it fits in both directions.
		paint.setTextSize(Math.min(singleHeight, getWidth()) * 0.8f);
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? Color.RED : Color.GRAY);
			float x = getWidth() / 2f - paint.measureText(letters[i]) / 2f;
			// The baseline sits at the bottom of band i.
			canvas.drawText(letters[i], x, singleHeight * (i + 1), paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// For example, a height of 540 and y = 100 give 100 / 540 * 27 = 5, which is "F". A finger
		// dragged below the bar gives 27 or more and is dropped by the range check below.
		int index = (int) (event.getY() / getHeight() * letters.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
		} else if (index != choose && index >= 0 && index < letters.length) {
			choose = index;
			if (mTextDialog != null) {
				mTextDialog.setText(letters[index]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(letters[index]);
			}
		}
		invalidate();
		// Returning true, even for ACTION_DOWN, keeps the gesture's later MOVE and UP events
		// coming here.
		return true;
	}
}
