package com.norrono.entities;

import com.norrono.base.baseEntity;

/**
 * One article in another member's article list; all values are strings and may be null.
 */
public class otherinfoEntity extends baseEntity {
	private String id;
	private String title;
	private String type;
	private String time;
	private String readcount;
	private String commentcount;

	public void setId(String value) {
		id = value;
	}

	public String getId() {
		return id;
	}

	public void setTitle(String value) {
		title = value;
	}

	public String getTitle() {
		return title;
	}

	public void setType(String value) {
		type = value;
	}

	public String getType() {
		return type;
	}

	public void setTime(String value) {
		time = value;
	}

	public String getTime() {
		return time;
	}

	public void setReadcount(String value) {
		readcount = value;
	}

	public String getReadcount() {
		return readcount;
	}

	public void setCommentcount(String value) {
		commentcount = value;
	}

	public String getCommentcount() {
		return commentcount;
	}
}
