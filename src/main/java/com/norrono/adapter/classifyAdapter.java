/*
 * Renders article rows for a category list and opens detailActivity when a row is tapped. getView
 * binds the entry's id, title, excerpt, type, author, read count and comment count. It then
 * colours the row for day or night mode, read from the session singleton on every bind. The click
 * listener passes the same id, counts, title and type to the detail screen as extras, read from
 * the list at tap time.
 */
package com.norrono.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.base.baseSession;
import com.norrono.dwx.R;
import com.norrono.dwx.detailActivity;
import com.norrono.entities.classifyEntity;

import java.util.ArrayList;

public class classifyAdapter extends BaseAdapter {

	private ArrayList<classifyEntity> mArrayList;
	private LayoutInflater layoutInflater;
	private Context context;

	/**
	 * Keeps the caller's list by reference, so the caller's later changes to it appear once the
	 * adapter is notified.
	 */
	public classifyAdapter(Context context, ArrayList<classifyEntity> mArrayList) {
		this.context = context;
		this.mArrayList = mArrayList;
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
		// The holder is local here, set either from a new inflation or from the recycled view's
		// tag.
		ViewTag viewTag = null;
		if (view == null) {
			view = layoutInflater.inflate(R.layout.ui_item_classify, null);
			viewTag = new ViewTag();
			viewTag.id=(TextView) view.findViewById(R.id.itemid);
			viewTag.item = (LinearLayout)view.findViewById(R.id.layout_item);
			viewTag.title=(TextView) view.findViewById(R.id.title);
			viewTag.content=(TextView) view.findViewById(R.id.partofcontent);
			viewTag.type=(TextView) view.findViewById(R.id.type);
			viewTag.read=(TextView) view.findViewById(R.id.read);
			viewTag.readcount=(TextView) view.findViewById(R.id.readcount);
			viewTag.comment=(TextView) view.findViewById(R.id.comment);
			viewTag.commentcount=(TextView) view.findViewById(R.id.commentcount);
			viewTag.author=(TextView) view.findViewById(R.id.author);
			viewTag.authorname=(TextView) view.findViewById(R.id.authorname);
			viewTag.line1 = view.findViewById(R.id.line1);
			viewTag.line2 = view.findViewById(R.id.line2);
			view.setTag(viewTag);
		} else {
			viewTag = (ViewTag) view.getTag();
		}

		// Each bind overwrites every text field, so recycled rows never show a previous entry's
		// values; the id is placed in a view as well.
		viewTag.id.setText(mArrayList.get(possition).getId());
		viewTag.title.setText(mArrayList.get(possition).getTitle());
		viewTag.content.setText(mArrayList.get(possition).getContent());
		viewTag.type.setText(mArrayList.get(possition).getType());
		viewTag.authorname.setText(mArrayList.get(possition).getAuthorname());
		viewTag.readcount.setText(mArrayList.get(possition).getReadcount());
		viewTag.commentcount.setText(mArrayList.get(possition).getCommentcount());
		
		// Both branches set the same views, so a recycled row drawn in one mode is fully repainted
		// in the other; colours are resolved from resources on each call.
		if(baseSession.getInstance().isNightMode()){
			viewTag.item.setBackgroundColor(context.getResources().getColor(R.color.bg_night));
			viewTag.title.setTextColor(context.getResources().getColor(R.color.texttitle_night));
			viewTag.type.setBackgroundResource(R.drawable.bg_green_night);
			viewTag.author.setTextColor(context.getResources().getColor(R.color.textdes_night));
			viewTag.authorname.setTextColor(context.getResources().getColor(R.color.textdes_night));
			viewTag.read.setTextColor(context.getResources().getColor(R.color.textdes_night));
			viewTag.readcount.setTextColor(context.getResources().getColor(R.color.textdes_night));
			viewTag.comment.setTextColor(context.getResources().getColor(R.color.textdes_night));
			viewTag.commentcount.setTextColor(context.getResources().getColor(R.color.textdes_night));
			viewTag.line1.setBackgroundColor(context.getResources().getColor(R.color.line_night1));
			viewTag.line2.setBackgroundColor(context.getResources().getColor(R.color.line_night2));
		} else{
			viewTag.item.setBackgroundColor(context.getResources().getColor(R.color.bg_day));
			viewTag.title.setTextColor(context.getResources().getColor(R.color.texttitle_day));
			viewTag.type.setBackgroundResource(R.drawable.bg_green);
			viewTag.author.setTextColor(context.getResources().getColor(R.color.textdes_day));
			viewTag.authorname.setTextColor(context.getResources().getColor(R.color.textdes_day));
			viewTag.read.setTextColor(context.getResources().getColor(R.color.textdes_day));
			viewTag.readcount.setTextColor(context.getResources().getColor(R.color.textdes_day));
			viewTag.comment.setTextColor(context.getResources().getColor(R.color.textdes_day));
			viewTag.commentcount.setTextColor(context.getResources().getColor(R.color.textdes_day));
			viewTag.line1.setBackgroundColor(context.getResources().getColor(R.color.line_day1));
			viewTag.line2.setBackgroundColor(context.getResources().getColor(R.color.line_day2));
		}
		
		// The listener is replaced on every bind so it always refers to the current position; the
		// detail screen receives the id under the key aid.
		viewTag.item.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(context,detailActivity.class);
				intent.putExtra("aid",	mArrayList.get(possition).getId());
				intent.putExtra("readcount", mArrayList.get(possition).getReadcount());
				intent.putExtra("commentcount", mArrayList.get(possition).getCommentcount());
				intent.putExtra("title", mArrayList.get(possition).getTitle());
				intent.putExtra("type", mArrayList.get(possition).getType());
				context.startActivity(intent);
			}
		});
		
		return view;
	}

	/**
	 * Holder for the row's views, filled once per inflation; author, read and comment are label
	 * views that only get colours.
	 */
	class ViewTag {
		private LinearLayout item;
		private TextView id;
		private TextView title;
		private TextView author;
		private TextView authorname;
		private TextView read;
		private TextView readcount;
		private TextView comment;
		private TextView commentcount;
		private TextView content;
		private TextView type;
		private View line1, line2;
	}
}
