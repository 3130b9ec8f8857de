/*
 * Shows one comment in a comment list and lets the user like it. The constructor inflates
 * ui_item_articlecomment into this view and keeps its child views, which callers then fill through
 * the setters. A tap on the like area calls executeAsyncTask with tag "zan". That tag is handled
 * by onAsyncTaskInBackground, which sends netClient.zanpl(_plid), and then by onAsyncTaskEnd,
 * which writes the returned count into the like counter. set_plid must therefore run before a like
 * can be sent, and it also tags the clickable views with the same id.
 */
package com.norrono.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.base.baseView;
import com.norrono.dwx.R;
import com.norrono.entities.dJsonEntity;
import com.norrono.net.netClient;
import com.norrono.view.circleImageView;

import org.json.JSONObject;

public class articlecommentItem extends baseView {
	private LinearLayout articlecommentItem; 
	private LinearLayout commenthasreply;
	private circleImageView commenteduserimage; 
	private TextView commentedusername;  
	private TextView commentedtime;  
	private TextView commentedmaincontent; 
	private LinearLayout commentzan;
	private TextView commentzancount; 
	private TextView commentreply; 
	private TextView commentedreplyuser;  
	private TextView commentedreplycontent;  
	private int index;
	/**
	 * _mid, _aid, _plmid, hasreply and index are only stored and returned for callers; of the ids,
	 * only _plid is read inside this class.
	 */
	private String _mid;
	private String _aid;
	private String _plid;
	private String _plmid;
	private Boolean hasreply;
	
	/**
	 * Only this constructor binds the child views; an item built with the one-argument constructor
	 * has every view field unset, so the setters that touch views need this one.
	 */
	public articlecommentItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		factory.inflate(R.layout.ui_item_articlecomment, this);
		
		articlecommentItem = (LinearLayout) findViewById(R.id.articlecommentItem);
		commenthasreply = (LinearLayout) findViewById(R.id.commenthasreply);
		commenteduserimage = (circleImageView) findViewById(R.id.commenteduserimage);
		commentedusername = (TextView) findViewById(R.id.commentedusername);
		commentedtime = (TextView) findViewById(R.id.commentedtime);
		commentedmaincontent = (TextView) findViewById(R.id.commentedmaincontent);
		commentzan = (LinearLayout) findViewById(R.id.commentzan);
		commentzancount = (TextView) findViewById(R.id.commentzancount);
		commentreply = (TextView) findViewById(R.id.commentreply);
		commentedreplyuser = (TextView) findViewById(R.id.commentedreplyuser);
		commentedreplycontent = (TextView) findViewById(R.id.commentedreplycontent);
		
		commentzan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The like request is built later from whatever _plid holds then, not from its
				// value when the listener was attached.
				executeAsyncTask("zan");
			}
		});
	}
	
	public articlecommentItem(Context context) {
		super(context);
	}
	
	public int getindex() {
		return index;
	}

	public void setindex(int index) {
		this.index = index;
	}
	
	public String get_mid() {
		return _mid;
	}

	public void set_mid(String _mid) {
		this._mid = _mid;
	}
	
	public String get_aid() {
		return _aid;
	}

	public void set_aid(String _aid) {
		this._aid = _aid;
	}
	
	public String get_plid() {
		return _plid;
	}

	public void set_plid(String _plid) {
		this._plid = _plid;
		// Both the row and its reply button carry the comment id as a tag, so one listener passed
		// to setOnclicklistener can call getTag() to tell which comment was tapped.
		this.articlecommentItem.setTag(_plid);
		this.commentreply.setTag(_plid);
	}
	
	public Boolean getHasreply() {
		return hasreply;
	}

	public void setHasreply(Boolean hasreply) {
		this.hasreply = hasreply;
	}
	
	public String get_plmid() {
		return _plmid;
	}

	public void set_plmid(String _plmid) {
		this._plmid = _plmid;
	}

	public void setOnclicklistener(OnClickListener cl) {
		this.articlecommentItem.setOnClickListener(cl);
		this.commentreply.setOnClickListener(cl);
	}
	
	public circleImageView getImage() {
		return commenteduserimage;
	}
	
	public void setUsername(String commentedusername) {
		this.commentedusername.setText(commentedusername);
	}
	
	public void setZan(String commentzancount) {
		this.commentzancount.setText(commentzancount);
	}
	
	/**
	 * The reply button is visible only when the argument is true; a null Boolean would throw a
	 * NullPointerException on unboxing.
	 */
	public void isWriter(Boolean isWriter) {
		if(isWriter)
			this.commentreply.setVisibility(View.VISIBLE);
		else
			this.commentreply.setVisibility(View.GONE);
	}
	
	public void setMainContent(String commentedmaincontent) {
		this.commentedmaincontent.setText(commentedmaincontent);
	}
	
	public void setTime(String commentedtime) {
		this.commentedtime.setText(commentedtime);
	}
	
	public void noreply(Boolean isWriter) {
		// Hides the reply block, then lets the writer flag decide whether the reply button shows.
		this.commenthasreply.setVisibility(View.GONE);
		isWriter(isWriter);
	}
	
	public void hasreply(Boolean isWriter) {
		this.commenthasreply.setVisibility(View.VISIBLE);
		// Once a reply exists, the reply button is always hidden, so a comment can receive only
		// one reply from this view.
		this.commentreply.setVisibility(View.GONE);
	}
	
	public void setCommentedreplyuser(String commentedreplyuser) {
		this.commentedreplyuser.setText(commentedreplyuser);
	}
	
	public void setCommentedreplycontent(String commentedreplycontent) {
		this.commentedreplycontent.setText(commentedreplycontent);
	}

	@Override
	public Object onAsyncTaskInBackground(String tag, Object[] params)
			throws Exception {
		Object result = null;
		// Only the tag "zan" makes a request; a null or other tag returns null, which
		// onAsyncTaskEnd treats as nothing to do.
		if (tag != null) {
			if (tag.equals("zan")) {
				result = netClient.zanpl(_plid);
			}
		}
		return result;
	}

	@Override
	public void onAsyncTaskEnd(String id, String tag, Object[] params,
			Object resultObject) {
		if (resultObject == null) {
			return;
		}

		dJsonEntity result = (dJsonEntity) resultObject;
		// A response whose head reports an error leaves the counter unchanged.
		if (result.getHead().hasError()) {
			return;
		}
		if (tag.equals("zan")) {
			JSONObject data = result.getBody();
			// optBoolean yields false when "status" is absent, so only an explicit true updates
			// the counter; for a body such as {"status":true,"good":"12"} the counter shows "12".
			Boolean status = data.optBoolean("status");
			if (status) {
				this.setZan(data.optString("good"));
			}
		}
	}
}
