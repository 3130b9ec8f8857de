/*
 * Feeds a GridView of tabs that highlights chosen tabs and, in delete mode, shows a delete button
 * on the deletable ones. Every notifyDataSetChanged, including the one triggered by
 * setIsShowDelete, also resizes the grid so all rows show without scrolling. Each cell's delete
 * button carries its position as a tag, and the single listener set through setclicklistener reads
 * it to know which tab was tapped.
 */
package com.norrono.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.norrono.base.baseSession;
import com.norrono.dwx.R;
import com.norrono.entities.tabEntity;

import java.util.ArrayList;

public class choosedtabAdapter extends BaseAdapter{

	private ArrayList<tabEntity> mTabList;
	private LayoutInflater layoutInflater;
	private Context context;
	/**
	 * Shared across getView calls and reassigned on each, including the calls made while measuring
	 * rows.
	 */
	ViewTag viewTag;
	private boolean isShowDelete = false;
	private View.OnClickListener onClickListener;
	private GridView gridView;
	
	public choosedtabAdapter(Context context,ArrayList<tabEntity>mTabList,GridView gridView) {
		this.context = context;
		this.mTabList = mTabList;
		this.gridView = gridView;
		layoutInflater = LayoutInflater.from(context);		
	}

	@Override
	public int getCount() {
		return mTabList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mTabList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		if (view == null) { 
			view = layoutInflater.inflate(R.layout.ui_item_tabitem, null);
			viewTag = new ViewTag();
			viewTag.tabitem = (FrameLayout)view.findViewById(R.id.tabitem);
			viewTag.tabdelete = (FrameLayout)view.findViewById(R.id.tabdelete);
			viewTag.tabname = (TextView)view.findViewById(R.id.tabitemname);
			view.setTag(viewTag);
		} else {
			viewTag = (ViewTag) view.getTag();
		}
		// Tagging the delete view with the position lets one shared listener find the tab; it is
		// refreshed on every bind because cells are recycled.
		viewTag.tabdelete.setTag(Integer.valueOf(position));
		if(mTabList.get(position).get_ischoosed()){
			viewTag.tabname.setBackgroundResource(R.drawable.itembg_choosed);
		}
		else{
			if(baseSession.getInstance().isNightMode()){
				viewTag.tabname.setBackgroundResource(R.drawable.itembg_night);
			} else{
				viewTag.tabname.setBackgroundResource(R.drawable.itembg);
			}
		}
		
		viewTag.tabname.setText(mTabList.get(position).get_tabname());
		
		// Delete shows only in delete mode and only for tabs allowed to be deleted; INVISIBLE
		// keeps the button's space so the cell size does not change.
		if(isShowDelete){
			if(mTabList.get(position).get_candelete()){
				viewTag.tabdelete.setVisibility(View.VISIBLE);
				viewTag.tabdelete.setOnClickListener(onClickListener);
			}
			else
				viewTag.tabdelete.setVisibility(View.INVISIBLE);
		}
		else
			viewTag.tabdelete.setVisibility(View.INVISIBLE);
		
		return view;
	}
	
	public void setIsShowDelete(boolean show) {
        isShowDelete = show;
        notifyDataSetChanged();
    }

	@Override
	public void notifyDataSetChanged() {
	     super.notifyDataSetChanged();
	     setListViewHeightBasedOnChildren(gridView);
	}
	
	public void setclicklistener(View.OnClickListener listener){
		onClickListener = listener;
	}
	
	public boolean getIsDelete(){
		return isShowDelete;
	}
	
	/**
	 * Height is one measured cell plus 15 for each row of four items, plus 20; with 9 tabs, rows
	 * start at 0, 4 and 8, so cells 40 tall give 3 * 55 + 20 = 185. It returns early while the
	 * grid has no adapter, and the cast needs layout params that carry margins.
	 */
	public void setListViewHeightBasedOnChildren(GridView gridView) {
		// 获取ListView对应的Adapter
		choosedtabAdapter listAdapter = (choosedtabAdapter) gridView
				.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;

		// one row per 4 items
		for (int i = 0; i < listAdapter.getCount(); i+=4) { // listAdapter.getCount()返回数据项的数目
			// A fresh view is inflated for measuring so no on-screen cell is disturbed.
			View listItem = listAdapter.getView(i, null, gridView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight()+15; // 统计所有子项的总高度
		}
		
		
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight+20;
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
		mlp.setMargins(10, 10, 10, 10);
		// params.height最后得到整个ListView完整显示需要的高度
		gridView.setLayoutParams(params);
	}

	class ViewTag {
		private FrameLayout tabdelete,tabitem;
		private TextView tabname;
	}
}
