/*
 * Lists the user's own articles with title, type, counts and a status reason, and hands edit and
 * delete taps back to the owning screen through the ListItemClickHelp callback. getView decides
 * from the arcrank value whether the status area and the edit and delete buttons appear.
 * updateListView swaps the whole list and redraws.
 */
package com.norrono.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.dwx.ListItemClickHelp;
import com.norrono.dwx.R;
import com.norrono.entities.detailListEntity;

import java.util.ArrayList;

public class detailListAdapter extends BaseAdapter {

	private ArrayList<detailListEntity> mArrayList;
	private LayoutInflater layoutInflater;
	private Context context;
	String aid;
	int item;
	/**
	 * Receives the row view, the parent, the position and the id of the tapped button, so one
	 * handler can serve both buttons.
	 */
	private ListItemClickHelp callback;

	public void updateListView(ArrayList<detailListEntity> list) {  
        this.mArrayList = list;  
        notifyDataSetChanged();  
	}  
	
	public detailListAdapter(Context context, ArrayList<detailListEntity> mArrayList,ListItemClickHelp callback) {
		this.context = context;
		this.mArrayList = mArrayList;
		layoutInflater = LayoutInflater.from(context);
		this.callback = callback;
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
	public View getView(final int possition, View convertView, final ViewGroup viewGroup) {
		ViewTag viewTag;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.ui_item_detaillist, null);
			viewTag = new ViewTag();
			viewTag.item = (LinearLayout)convertView.findViewById(R.id.layout_item);
			viewTag.title = (TextView)convertView.findViewById(R.id.title);
			viewTag.type = (TextView)convertView.findViewById(R.id.type);
			viewTag.readcount = (TextView)convertView.findViewById(R.id.readcount);
			viewTag.commentcount = (TextView)convertView.findViewById(R.id.commentcount);
			viewTag.reason = (TextView)convertView.findViewById(R.id.reason);
			viewTag.layout = (LinearLayout)convertView.findViewById(R.id.layout);
			viewTag.edit = (ImageView)convertView.findViewById(R.id.edit);
			viewTag.del = (ImageView)convertView.findViewById(R.id.del);
			convertView.setTag(viewTag);
		} else {
			viewTag = (ViewTag) convertView.getTag();
		}
		
		// reason is written before the arcrank check so that the check's label can replace it.
		viewTag.title.setText(mArrayList.get(possition).getTitle());
		viewTag.type.setText(mArrayList.get(possition).getType());
		viewTag.readcount.setText(mArrayList.get(possition).getReadcount());
		viewTag.commentcount.setText(mArrayList.get(possition).getCommentcount());
		viewTag.reason.setText(mArrayList.get(possition).getReason());
		// An arcrank of "0" hides the status area and both buttons; any other value shows them,
		// and "-1" also replaces the reason with a fixed unreviewed label. Every branch sets all
		// three visibilities because views are recycled.
		if(mArrayList.get(possition).getArcrank().equals("0")){
			viewTag.layout.setVisibility(View.GONE);
			viewTag.edit.setVisibility(View.GONE);
			viewTag.del.setVisibility(View.GONE);
		}
		else{
			viewTag.layout.setVisibility(View.VISIBLE);
			viewTag.edit.setVisibility(View.VISIBLE);
			viewTag.del.setVisibility(View.VISIBLE);
			if(mArrayList.get(possition).getArcrank().equals("-1")){
				viewTag.reason.setText("未审核");
			}
		}
		// A final copy of the row view lets the listeners pass it to the callback.
		final View view = convertView; 

		// New listeners on each bind keep the captured position in step with the row's current
		// entry; R.id.edit and R.id.del tell the callback which button fired.
		viewTag.edit.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				callback.onClick(view, viewGroup, possition,R.id.edit);
			}
		});
		viewTag.del.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				callback.onClick(view, viewGroup, possition,R.id.del);
			}
		});
		
		return convertView;
	}
	
	class ViewTag {
		private LinearLayout item;
		private TextView title;
		private TextView readcount;
		private TextView commentcount;
		private TextView type;
		private TextView reason;
		private LinearLayout layout;
		private ImageView edit;
		private ImageView del;
	}

}
