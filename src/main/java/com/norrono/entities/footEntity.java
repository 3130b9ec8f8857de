package com.norrono.entities;

import com.norrono.base.baseEntity;

/**
 * One article in the reading footprint kept in local preferences.
 */
public class footEntity extends baseEntity {
	private String id;
	private String title;
	private String writer;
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

	public void setWriter(String value) {
		writer = value;
	}

	public String getWriter() {
		return writer;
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
