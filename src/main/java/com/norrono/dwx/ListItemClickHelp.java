package com.norrono.dwx;

import android.view.View;

//接口回调
public interface ListItemClickHelp {
	/**
	* listItem中控件的点击事件
	*/
	void onClick(View item, View widget, int position, int which);
}
