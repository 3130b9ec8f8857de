/*
 * Shows one article in a list and opens its detail screen when tapped. The constructor inflates
 * ui_item_pusharticle and binds its views. Each setter stores its value in a field and also shows
 * it in the matching TextView. The click listener reads those fields at tap time and passes them
 * as extras to detailActivity. changeModel recolors every view from the night-mode flag in
 * baseSession; it reads the flag each time it runs, so it has to be called again to follow a later
 * change.
 */
package com.norrono.item;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.base.baseSession;
import com.norrono.dwx.R;
import com.norrono.dwx.detailActivity;

public class pusharticleItem extends LinearLayout {
	private LinearLayout itemLayout;
	private TextView id;
	private TextView title;
	private TextView classify;
	private TextView content;
	private TextView read;
	private TextView readcount;
	private TextView comment;
	private TextView commentcount;
	private View line1;
	private View line2;
	private String _id;
	private String _title;
	private String _classify;
	private String _content;
	private String _read;
	private String _comment;
	
	/**
	 * context is final because the click listener captures it; as in the other item classes, only
	 * this constructor binds the child views.
	 */
	public pusharticleItem(final Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		factory.inflate(R.layout.ui_item_pusharticle, this);
		
		id = (TextView) findViewById(R.id.pushid);
		title = (TextView) findViewById(R.id.title);
		classify = (TextView) findViewById(R.id.type);
		content = (TextView) findViewById(R.id.partofcontent);
		read = (TextView) findViewById(R.id.read);
		readcount = (TextView) findViewById(R.id.readcount);
		comment = (TextView) findViewById(R.id.comment);
		commentcount = (TextView) findViewById(R.id.commentcount);
		
		itemLayout = (LinearLayout) findViewById(R.id.layout_item);
		line1 = findViewById(R.id.line1);
		line2 = findViewById(R.id.line2);
		
		itemLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The extras carry the id (as "aid"), read count, comment count, title and type,
				// but not the content snippet; a field never set is sent as null.
				Intent intent = new Intent(context, detailActivity.class);
				intent.putExtra("aid", _id);
				intent.putExtra("readcount", _read);
				intent.putExtra("commentcount", _comment);
				intent.putExtra("title", _title);
				intent.putExtra("type", _classify);
				context.startActivity(intent);
			}
		});
	}
	
	public pusharticleItem(Context context) {
		super(context);
	}
	
	public String get_content() {
		return _content;
	}

	public void set_content(String _content) {
		this._content = _content;
		content.setText(_content);
	}
	
	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
		// The id is also displayed, in the view with id pushid.
		id.setText(_id);
	}
	
	public String get_title() {
		return _title;
	}

	public void set_title(String _title) {
		this._title = _title;
		title.setText(_title);
	}
	
	public String get_classify() {
		return _classify;
	}

	public void set_classify(String _classify) {
		this._classify = _classify;
		classify.setText(_classify);
	}
	
	public String get_read() {
		return _read;
	}

	public void set_read(String _read) {
		this._read = _read;
		// The count goes into readcount; the read and comment label views only receive colors, in
		// changeModel.
		readcount.setText(_read);
	}
	
	public String get_comment() {
		return _comment;
	}

	public void set_comment(String _comment) {
		this._comment = _comment;
		// Same pattern as set_read: the field feeds the detail intent and the TextView shows the
		// number.
		commentcount.setText(_comment);
	}
	
	/**
	 * Both branches set the same eleven properties, each to its night or day resource, so
	 * switching in either direction fully replaces the previous colors.
	 */
	public void changeModel() {
		if (baseSession.getInstance().isNightMode()) {
			itemLayout
					.setBackgroundColor(getResources().getColor(R.color.bg_night));
			title.setTextColor(getResources().getColor(R.color.texttitle_night));
			classify.setBackgroundResource(R.drawable.bg_green_night);
			content.setTextColor(getResources().getColor(R.color.textdes_night));
			read.setTextColor(getResources().getColor(R.color.textdes_night));
			readcount.setTextColor(getResources().getColor(R.color.textdes_night));
			comment.setTextColor(getResources().getColor(R.color.textdes_night));
			commentcount.setTextColor(getResources().getColor(R.color.textdes_night));
			line1.setBackgroundColor(getResources().getColor(R.color.line_night1));
			line2.setBackgroundColor(getResources().getColor(R.color.line_night2));
		} else {
			itemLayout
					.setBackgroundColor(getResources().getColor(R.color.bg_day));
			title.setTextColor(getResources().getColor(R.color.texttitle_day));
			classify.setBackgroundResource(R.drawable.bg_green);
			content.setTextColor(getResources().getColor(R.color.textdes_day));
			read.setTextColor(getResources().getColor(R.color.textdes_day));
			readcount.setTextColor(getResources().getColor(R.color.textdes_day));
			comment.setTextColor(getResources().getColor(R.color.textdes_day));
			commentcount.setTextColor(getResources().getColor(R.color.textdes_day));
			line1.setBackgroundColor(getResources().getColor(R.color.line_day1));
			line2.setBackgroundColor(getResources().getColor(R.color.line_day2));
		}
	}
}
