/*
 * Shows a user's collected articles as read-only rows of title, type, author, read count and
 * comment count, using a view holder stored in each row's tag so recycled rows skip findViewById.
 */
package com.norrono.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.dwx.R;
import com.norrono.entities.collectionEntity;

import java.util.ArrayList;

public class collectionAdapter extends BaseAdapter{

	private ArrayList<collectionEntity> mArrayList;
	private LayoutInflater layoutInflater;
	private Context context;
	
	/**
	 * The list is kept by reference, so the caller's later changes to it appear once the adapter
	 * is notified.
	 */
	public collectionAdapter(Context context,ArrayList<collectionEntity>mArrayList){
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
	public View getView(final int possition, View view, ViewGroup arg2) {
		ViewTag viewTag;
		if (view == null) {
			view = layoutInflater.inflate(R.layout.ui_item_collection, null);
			viewTag = new ViewTag();
			viewTag.title=(TextView) view.findViewById(R.id.title);
			viewTag.type=(TextView) view.findViewById(R.id.type);
			viewTag.writer=(TextView) view.findViewById(R.id.authorname);
			viewTag.readcount=(TextView) view.findViewById(R.id.readcount);
			viewTag.commentcount=(TextView) view.findViewById(R.id.commentcount);
			viewTag.item = (LinearLayout)view.findViewById(R.id.layout_item);
			view.setTag(viewTag);
		} else {
			viewTag = (ViewTag) view.getTag();
		}
		// Every field is rewritten on each bind so a recycled row never keeps the previous entry's
		// text; the writer value goes into the authorname view.
		viewTag.title.setText(mArrayList.get(possition).getTitle());
		viewTag.type.setText(mArrayList.get(possition).getType());
		viewTag.writer.setText(mArrayList.get(possition).getWriter());
		viewTag.readcount.setText(mArrayList.get(possition).getReadcount());
		viewTag.commentcount.setText(mArrayList.get(possition).getCommentcount());
		
		return view;
	}
	
	/**
	 * Holder filled once when a row is inflated and read back from the tag afterwards.
	 */
	class ViewTag {
		private LinearLayout item;
		private TextView title;
		private TextView readcount;
		private TextView writer;
		private TextView commentcount;
		private TextView type;
	}

}
