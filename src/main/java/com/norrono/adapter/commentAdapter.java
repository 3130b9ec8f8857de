/*
 * Lists the user's comments, each row showing the article title, its type, the comment text and
 * its time, bound straight from the list by position.
 */
package com.norrono.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrono.dwx.R;
import com.norrono.entities.commentEntity;

import java.util.ArrayList;

public class commentAdapter extends BaseAdapter{

	private ArrayList<commentEntity> mArrayList;
	private LayoutInflater layoutInflater;
	private Context context;
	
	public commentAdapter(Context context,ArrayList<commentEntity>mArrayList){
		this.context=context;
		this.mArrayList=mArrayList;
		layoutInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return mArrayList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mArrayList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int possition, View view, ViewGroup arg2) {
		ViewTag viewTag;
		// A row is inflated and its four views looked up only when no recycled view is offered;
		// otherwise the holder comes from the tag.
		if (view == null) {
			view = layoutInflater.inflate(R.layout.ui_item_mycomment, null);
			viewTag = new ViewTag();
			viewTag.title=(TextView) view.findViewById(R.id.mycommenttitle);
			viewTag.type=(TextView) view.findViewById(R.id.mycommenttype);
			viewTag.text=(TextView) view.findViewById(R.id.mycommenttimetext);
			viewTag.time=(TextView) view.findViewById(R.id.mycommenttime);
			view.setTag(viewTag);
		} else {
			viewTag = (ViewTag) view.getTag();
		}
		// All four fields are set on each bind so a reused row shows only the current comment.
		viewTag.title.setText(mArrayList.get(possition).getTitle());
		viewTag.type.setText(mArrayList.get(possition).getType());
		viewTag.text.setText(mArrayList.get(possition).getText());
		viewTag.time.setText(mArrayList.get(possition).getTime());
		
		return view;
	}
	
	class ViewTag {
		TextView title;
		TextView time;
		TextView text;
		TextView type;
	}
}
