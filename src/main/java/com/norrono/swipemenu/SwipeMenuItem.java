package com.norrono.swipemenu;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu: background, icon and size in px.
 */
public class SwipeMenuItem {

	private Context mContext;
	private Drawable icon;
	private Drawable background;
	private int width;
	private int high;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(int resId) {
		this.icon = mContext.getResources().getDrawable(resId);
	}

	public Drawable getBackground() {
		return background;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHigh() {
		return high;
	}

	public void setHigh(int high) {
		this.high = high;
	}
}
